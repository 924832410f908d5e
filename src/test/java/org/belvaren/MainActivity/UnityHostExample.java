/*
 * A printed walk-through rather than assertions. LogoActivity's launch intent is replayed into a
 * new Unity proxy activity and gameStart registers billing. Two purchases then pick sms in the
 * mode dialog, followed by the music query and the confirmed exit dialog. Each step prints what
 * Unity received.
 */
package org.belvaren.MainActivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.android.plugin.Billing.PayManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerProxyActivity;
import com.update.push.tool.core.Updater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Android launches LogoActivity, then the game's scripts call IFee on Unity's
 * activity. Surefire's default run skips this; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Index into UnityPlayer.messages of the first message not yet printed; printUnity advances
     * it, so each message prints once.
     */
    private int seen = 0;

    @Test
    public void run() throws Exception {
        // Sends Android log output to stdout, so the billing code's Log lines appear beside the
        // demo's own prints.
        ShadowLog.stream = System.out;
        LogoActivity logo = Robolectric.setupActivity(LogoActivity.class);
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(10);
            started = shadowOf(logo).getNextStartedActivity();
        }
        System.out.println("launch: LogoActivity started " + started.getComponent().getClassName()
                + ", finishing " + logo.isFinishing());
        // Built from the started intent, so the game activity receives what LogoActivity sent.
        Activity game = Robolectric.buildActivity(UnityPlayerProxyActivity.class, started).setup().get();
        // Sets SIM 46000, which mapOperator codes as 1, before any billing call.
        shadowOf(game.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("46000");
        System.out.println("SIM: 46000 (China Mobile)");

        IFee.gameStart(game);
        System.out.println("gameStart: channel for item 0: " + PayManager.getTitleAt(game, 0) + ", fee "
                + PayManager.getFeeAt(game, 0) + "; Updater got product " + Updater.productId + ", channel "
                + Updater.channelId);

        // Each key opens the mode dialog; its first two adapter rows are printed, and then row 0,
        // sms, is clicked.
        for (String key : new String[] { "000", "003" }) {
            IFee.getFee(game, key, "Shop");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ListView modes = dialog.getListView();
            System.out.println("getFee " + key + ": dialog \"" + shadowOf(dialog).getTitle() + "\" offers "
                    + modes.getAdapter().getItem(0) + ", " + modes.getAdapter().getItem(1) + "; picking sms");
            shadowOf(dialog).clickOnItem(0);
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            printUnity();
        }

        IFee.musicaa(game, "music", "Main");
        System.out.print("musicaa:");
        printUnity();

        IFee.exitgame(game);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("exitgame: dialog \"" + shadowOf(exit).getMessage() + "\"; confirming");
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        printUnity();
    }

    private void printUnity() {
        // Only messages added since the last call count, by comparison with seen.
        if (seen == UnityPlayer.messages.size()) {
            System.out.println("  Unity received nothing");
        }
        for (; seen < UnityPlayer.messages.size(); seen++) {
            String[] m = UnityPlayer.messages.get(seen);
            System.out.println("  Unity received " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
    }
}
