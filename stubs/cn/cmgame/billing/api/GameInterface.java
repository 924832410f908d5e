/*
 * Stand-in for the operator's game billing SDK's GameInterface, a billing service that is not
 * rebuilt here: the exit dialog and the music setting, and no more.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GameInterface {
    private static boolean musicEnabled = true;

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    /** Asks on activity whether to leave the game. */
    public static void exit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("\u786e\u5b9a\u9000\u51fa\u6e38\u620f\uff1f") // "确定退出游戏？"
                .setPositiveButton("\u9000\u51fa", new DialogInterface.OnClickListener() { // "退出"
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() { // "取消"
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                })
                .show();
    }

    /** The platform's music setting: on unless a test switches it off. */
    public static boolean isMusicEnabled() {
        return musicEnabled;
    }

    /** Tests only. */
    public static void setMusicEnabledForTest(boolean enabled) {
        musicEnabled = enabled;
    }
}
