/*
 * Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here. UnitySendMessage logs
 * each message and keeps it, in order, so that a run or a test can read what the game's scripts
 * would receive.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Each message sent, as {object, method, message}. */
    public static final List<String[]> messages = new ArrayList<String[]>();

    /**
     * Unlike Unity's, this only logs and records the message; Unity calls the named method on the
     * named GameObject.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + "(" + message + ")");
        messages.add(new String[] { object, method, message });
    }
}
