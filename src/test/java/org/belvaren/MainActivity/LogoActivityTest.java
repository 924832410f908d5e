/*
 * Checks that LogoActivity, once set up, starts the Unity proxy activity and finishes itself.
 */
package org.belvaren.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.unity3d.player.UnityPlayerProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    @Test
    public void startsUnityAndFinishes() throws InterruptedException {
        LogoActivity logo = Robolectric.setupActivity(LogoActivity.class);
        Intent started = null;
        // The start comes some time after set-up, so the test polls up to 200 times at 10 ms,
        // about two seconds, and stops at the first intent.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(10);
            started = shadowOf(logo).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(UnityPlayerProxyActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }
}
