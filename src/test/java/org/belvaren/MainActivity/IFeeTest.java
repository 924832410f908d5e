/*
 * Robolectric tests of IFee, whose answers to the game arrive as entries in UnityPlayer.messages.
 * Each test starts with SIM 46000, an empty message list, a reset ChannelPay and a fresh
 * gameStart. tearDown switches the stub's music setting back on.
 */
package org.belvaren.MainActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;

import com.android.plugin.Billing.PayManager;
import com.channelpay.ChannelPay;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerProxyActivity;
import com.update.push.tool.core.Updater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IFeeTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(UnityPlayerProxyActivity.class);
        shadowOf(activity.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("46000");
        // Cleared before gameStart, so each test's indexes into messages start at 0.
        UnityPlayer.messages.clear();
        ChannelPay.resetForTest();
        IFee.gameStart(activity);
    }

    @After
    public void tearDown() {
        // Restored because the music flag is static in GameInterface and would otherwise carry
        // into the next test.
        GameInterface.setMusicEnabledForTest(true);
    }

    @Test
    public void gameStartRegistersChannelsAndHandsIdsToUpdater() {
        assertEquals("Coin pack", PayManager.getTitleAt(activity, 0));
        assertEquals(200, PayManager.getFeeAt(activity, 0));
        // gameStart must hand Updater a product id and a channel id taken from the billing data.
        assertEquals("900001", Updater.productId);
        assertEquals("700123", Updater.channelId);
    }

    @Test
    public void getFeePaidBySmsSendsBillingResult() {
        ChannelPay.answerForTest(ChannelPay.PAID);
        IFee.getFee(activity, "001", "Shop");
        // Row 0 picks sms; with PAID, the Shop object must get OnBillingResult with key "001"
        // exactly once.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, UnityPlayer.messages.size());
        assertArrayEquals(new String[] { "Shop", "OnBillingResult", "001" }, UnityPlayer.messages.get(0));
    }

    @Test
    public void getFeeUnpaidSendsNothing() {
        // No answer is chosen here, so the payment must not count as paid and Unity must receive
        // nothing.
        IFee.getFee(activity, "001", "Shop");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void exitDialogConfirmSendsExitAndCancelSendsNothing() {
        IFee.exitgame(activity);
        // Cancel comes first and must send nothing; confirm must then send exit Off to Main. Each
        // click is followed by idling the looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnityPlayer.messages.isEmpty());
        IFee.exitgame(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, UnityPlayer.messages.size());
        assertArrayEquals(new String[] { "Main", "exit", "Off" }, UnityPlayer.messages.get(0));
    }

    @Test
    public void musicaaMirrorsMusicSetting() {
        // The first call runs with music on and the second after switching it off, so messages 0
        // and 1 carry yinyue On and then Off.
        IFee.musicaa(activity, "music", "Main");
        GameInterface.setMusicEnabledForTest(false);
        IFee.musicaa(activity, "music", "Main");
        assertArrayEquals(new String[] { "Main", "yinyue", "On" }, UnityPlayer.messages.get(0));
        assertArrayEquals(new String[] { "Main", "yinyue", "Off" }, UnityPlayer.messages.get(1));
    }
}
