/*
 * Robolectric tests of the billing flow through BillingSdkInterface and PayManager. Each test
 * controls the SIM through the shadowed TelephonyManager and chooses ChannelPay's answer before
 * paying. Results are read from the Result callback, the latest toast and the latest dialog. setUp
 * starts the Unity proxy activity, sets SIM 46000 and resets ChannelPay. The expected fees 600,
 * 400 and 800 come from the billing.json asset that InitSdk reads.
 */
package com.android.plugin.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.plugin.OperatorDetector;
import com.channelpay.ChannelPay;
import com.unity3d.player.UnityPlayerProxyActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    /**
     * Toast text the tests expect whenever SMS is refused, compared as a whole string.
     */
    private static final String OTHER_MODE = "\u652f\u4ed8\u5931\u8d25,\u8bf7\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f";

    private Activity activity;
    private ShadowTelephonyManager telephony;
    private final Result result = new Result();

    /** What the app's callback was told, in order. */
    static class Result implements ReqCallBack {
        /**
         * Outcomes are appended without separators, so an empty string means no callback ran.
         */
        String got = "";

        public void paySuccess(int payId) {
            got += "paySuccess " + payId;
        }

        public void queryServer(int payId) {
            got += "queryServer";
        }

        public void payFail() {
            got += "payFail";
        }

        public void payCancel() {
            got += "payCancel";
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(UnityPlayerProxyActivity.class);
        telephony = shadowOf(activity.getApplication().getSystemService(TelephonyManager.class));
        telephony.setSimOperator("46000");
        // Reset before every test because later assertions read setUpChannels and rely on the
        // answer chosen inside that test.
        ChannelPay.resetForTest();
    }

    /**
     * Builds a one-item channel with empty info, so all its keys read as "". The fee doubles as
     * the priceValue text, and mode 1 marks the item as not payable by SMS.
     */
    private static ChannelConfig channel(int fee, int mode) throws Exception {
        JSONObject item = new JSONObject().put("fee", fee).put("title", "Item").put("priceValue", "" + fee)
                .put("mode", mode);
        return new ChannelConfig(new JSONObject().put("info", new JSONObject())
                .put("items", new org.json.JSONArray().put(item)));
    }

    @Test
    public void mapOperatorGivesRoutingCodes() {
        OperatorDetector detector = OperatorDetector.getInstance(activity);
        for (String op : new String[] { "46000", "46002", "46007", "46008" }) {
            assertEquals(op, 1, detector.mapOperator(op));
        }
        for (String op : new String[] { "46001", "46006", "46009" }) {
            assertEquals(op, 0, detector.mapOperator(op));
        }
        for (String op : new String[] { "46003", "46005", "46011" }) {
            assertEquals(op, 2, detector.mapOperator(op));
        }
        assertEquals(-1, detector.mapOperator("31026"));
        assertEquals(-1, detector.mapOperator(""));
        assertEquals(-1, detector.mapOperator(null));
        // With setUp's SIM 46000, queryOperatorCode must give 1, the same code mapOperator gives
        // for that string.
        assertEquals(1, PayManager.queryOperatorCode(activity));
    }

    @Test
    public void operatorCodeFixesChannelAndEmptyLeavesItToSim() {
        // A non-empty code is expected to fix the channel to "cm" whatever the SIM; a later
        // InitSdk with "" must clear it again.
        BillingSdkInterface.InitSdk(activity, "2105");
        assertEquals("cm", PayManager.resolveChannel());
        BillingSdkInterface.InitSdk(activity, "");
        assertNull(PayManager.resolveChannel());
    }

    @Test
    public void initSetsUpSimChannelsOnlyWithSim() {
        // With the SIM absent no channel SDK may be set up; once it is ready, only cm is, matching
        // SIM 46000.
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        BillingSdkInterface.InitSdk(activity, "");
        assertTrue(ChannelPay.setUpChannels().isEmpty());
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        BillingSdkInterface.InitSdk(activity, "");
        assertEquals("[cm]", ChannelPay.setUpChannels().toString());
    }

    @Test
    public void fixedChannelPaysWithoutDialog() {
        BillingSdkInterface.InitSdk(activity, "2105");
        ChannelPay.answerForTest(ChannelPay.PAID);
        // Index 2 must cost 600, and with a fixed channel no dialog may appear, so
        // getLatestAlertDialog stays null.
        BillingSdkInterface.SdkReq(activity, 2, result);
        assertEquals("paySuccess 600", result.got);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void wrongSimFailsUnlessAlipayIsInstalled() {
        BillingSdkInterface.InitSdk(activity, "2108");
        ChannelPay.answerForTest(ChannelPay.PAID);
        // With operator code 2108 against a 46000 SIM, index 0 must end in a toast and payFail
        // even though ChannelPay would answer PAID.
        PayManager.payByIndex(activity, 0, result);
        assertEquals("\u8bf7\u63d2\u5165\u7535\u4fe1\u5361", ShadowToast.getTextOfLatestToast());
        assertEquals("payFail", result.got);

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(activity.getPackageManager()).installPackage(alipay);
        result.got = "";
        PayManager.nonSmsPaid = false;
        // After the Alipay package is installed, the same set-up must pay index 1 (fee 400) and
        // set nonSmsPaid, which was cleared just before.
        PayManager.payByIndex(activity, 1, result);
        assertEquals("paySuccess 400", result.got);
        assertTrue(PayManager.nonSmsPaid);
    }

    @Test
    public void dsfChannelTakesPrecedence() throws Exception {
        BillingSdkInterface.InitSdk(activity, "");
        // A "dsf" channel added after InitSdk must win over the SIM's channel, so index 0 pays its
        // own fee of 999.
        PayManager.registerChannel("dsf", channel(999, 0));
        try {
            ChannelPay.answerForTest(ChannelPay.PAID);
            PayManager.payByIndex(activity, 0, result);
            assertEquals("paySuccess 999", result.got);
        } finally {
            // Unregistered in finally because registerChannel is static and the channel would
            // otherwise outlive this test.
            PayManager.registerChannel("dsf", null);
        }
    }

    @Test
    public void smsRefusedForModeOneItemAndWithoutSim() throws Exception {
        BillingSdkInterface.InitSdk(activity, "");
        // Replaces cm with a mode-1 item, which SMS must refuse with the other-mode toast.
        PayManager.registerChannel("cm", channel(100, 1));
        ChannelPay.answerForTest(ChannelPay.PAID);
        PayManager.payByMode(activity, "sms", 0, result);
        assertEquals(OTHER_MODE, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An empty SIM operator must also refuse SMS; result.got staying empty shows that neither
        // attempt reached the callback.
        telephony.setSimOperator("");
        PayManager.payByMode(activity, "sms", 0, result);
        assertEquals(OTHER_MODE, ShadowToast.getTextOfLatestToast());
        assertEquals("", result.got);
    }

    @Test
    public void dialogCancelReachesPayCancel() {
        BillingSdkInterface.InitSdk(activity, "");
        BillingSdkInterface.SdkReq(activity, 0, result);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so that any work the click posted has run before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("payCancel", result.got);
    }

    @Test
    public void nonSmsModeSuccessShowsResultAndReportsFee() {
        BillingSdkInterface.InitSdk(activity, "");
        ChannelPay.answerForTest(ChannelPay.PAID);
        BillingSdkInterface.SdkReq(activity, 3, result);
        // Row 1 is "alipay" in BillingUI's MODES. Index 3 must cost 800 and show the success toast
        // with its title and price.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("paySuccess 800", result.got);
        assertEquals("\u652f\u4ed8\u6210\u529f Full game 800", ShadowToast.getTextOfLatestToast());
    }
}
