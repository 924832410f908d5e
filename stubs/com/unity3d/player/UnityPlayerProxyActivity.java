/*
 * Stand-in for the Unity engine's UnityPlayerProxyActivity, which is not rebuilt here: a plain
 * activity where Unity's player would run the game.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here; Unity's version starts the player activity and then finishes.
 */
public class UnityPlayerProxyActivity extends Activity {
}
