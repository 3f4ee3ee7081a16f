/*
 * Tests GCChannelAccess against the QuickSDK stubs under Robolectric. Each test first builds a
 * fresh activity, grants both permissions and registers the two float callbacks. It then drives
 * one plug-in entry point and checks either the strings a RecordingCallback kept or the lines the
 * stubs logged under the QuickSDK tag. Answers the SDK would start on its own are played by
 * calling the stub notifiers through QuickSDK.getInstance(). The stub singletons live for the
 * whole run, so state such as the User stub's guest counter carries over from test to test.
 */
package com.bradaza.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GCChannelAccessTest {

    /**
     * Holds both keys that initFailsOnBadConfig shows init needs: a product code and a product key
     * that is not blank.
     */
    private static final String CONFIG = "{\"channel_productCode\":\"10001\",\"channel_productKey\":\"key\"}";
    /**
     * These are the permissions init is expected to request. setUp grants them so most tests skip
     * the request, and the missing-permission test denies them.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Activity activity;
    private GCChannelAccess channel;
    /**
     * These record events the SDK starts by itself, such as a logout from its own menu or an
     * account switch, not answers to a call the game made.
     */
    private final RecordingCallback floatLogout = new RecordingCallback("floatLogout");
    private final RecordingCallback floatAccount = new RecordingCallback("floatAccount");

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without this grant, init would wait for a permission answer and its callback would stay
        // empty.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        channel = new GCChannelAccess();
        channel.channelSetFloatLogoutCallback(floatLogout);
        channel.channelSetFloatAccountChangeCallback(floatAccount);
    }

    /**
     * Returns the callback so a test can read init's answer from it.
     */
    private RecordingCallback init(String config) {
        RecordingCallback callback = new RecordingCallback("init");
        channel.channelInit(activity, config, callback);
        return callback;
    }

    /**
     * Joins every message the stubs logged under the QuickSDK tag, one per line, so a test can
     * look for calls the plug-in made on the SDK. ShadowLog.clear() empties it.
     */
    private String sdkLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void initWithPermissionsGrantedSucceeds() {
        // Code 0 marks success. With the permissions granted, the stub init answers at once, so
        // last() already holds the result.
        assertEquals("onSuccess {\"code\":0,\"msg\":\"C: 初始化成功\"}", init(CONFIG).last());
    }

    @Test
    public void initFailsOnBadConfig() {
        // Three bad configs: text that is not JSON, a config without the product key, and one
        // whose key is a single space. Each must fail with code 1.
        for (String config : new String[]{"not json", "{\"channel_productCode\":\"10001\"}",
                "{\"channel_productCode\":\"10001\",\"channel_productKey\":\" \"}"}) {
            // Passing the config as the assert message names the input that failed.
            assertEquals(config, "onFailed {\"code\":1,\"msg\":\"C: 初始化参数异常\"}", init(config).last());
        }
    }

    @Test
    public void initWithPermissionsMissingRequestsThemAndFollowsTheAnswer() {
        shadowOf(activity.getApplication()).denyPermissions(PERMISSIONS);
        RecordingCallback callback = init(CONFIG);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The test expects request code 1 and passes the same code back in the answers below.
        assertEquals(1, asked.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        // No answer has arrived yet, because init waits for onRequestPermissionsResult.
        assertNull(callback.last());

        // Grant results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, and one denial is
        // enough for failure. A later answer with both granted still gives success, so the same
        // callback gets two results.
        channel.onRequestPermissionsResult(activity, 1, PERMISSIONS, new int[]{0, -1});
        assertEquals("onFailed {\"code\":1,\"msg\":\"C: 初始化失败\"}", callback.last());
        channel.onRequestPermissionsResult(activity, 1, PERMISSIONS, new int[]{0, 0});
        assertEquals("onSuccess {\"code\":0,\"msg\":\"C: 初始化成功\"}", callback.last());
    }

    @Test
    public void loginReportsTheUserOrFails() throws Exception {
        init(CONFIG);
        RecordingCallback login = new RecordingCallback("login");
        channel.channelLogin(activity, login);
        String result = login.last();
        // The User stub numbers guests with a counter that lasts the whole run, so only the guest
        // prefix is checked.
        assertTrue(result, result.startsWith("onSuccess guest"));
        JSONObject data = new JSONObject(result.substring(result.indexOf('{')));
        assertFalse(data.getString("token").isEmpty());
        // The JSON after the first brace carries the token and quickChannelId "1", which is the
        // Extend stub's channel type.
        assertEquals("1", data.getString("quickChannelId"));

        // A null user plays a broken login answer, and the test expects failure with code 1
        // instead of an exception.
        QuickSDK.getInstance().getLoginNotifier().onSuccess(null);
        assertEquals("onFailed {\"code\":1,\"msg\":\"C: 登录异常\"}", login.last());
    }

    @Test
    public void roleDataReachesTheSdkOnlyAfterLogin() {
        init(CONFIG);
        channel.channelSubmitExtendData("createRole", "{\"roleId\":\"r1\"}");
        // Before any login, the role data must not reach setGameRoleInfo.
        assertFalse(sdkLog().contains("setGameRoleInfo"));

        channel.channelLogin(activity, new RecordingCallback("login"));
        channel.channelSubmitExtendData("createRole", "{\"gameServerId\":\"s1\",\"partyName\":\"NO PARTY NAME\"}");
        channel.channelSubmitExtendData("levelUp", "{\"userLevel\":\"2\"}");
        channel.channelSubmitExtendData("enterGame", "{\"userLevel\":\"3\"}");
        // The regex drops every log line that does not start with setGameRoleInfo. That leaves one
        // line per forwarded role: two here, since the enterGame call is expected to add none.
        String[] roles = sdkLog().replaceAll("(?m)^(?!setGameRoleInfo).*\n", "").split("\n");
        assertEquals(2, roles.length);
        assertTrue(roles[0], roles[0].startsWith("setGameRoleInfo createRole=true {serverID=,"));
        // The NO PARTY NAME placeholder is expected to reach the SDK as an empty party name.
        assertTrue(roles[0], roles[0].contains("partyName=,"));
        assertTrue(roles[1], roles[1].startsWith("setGameRoleInfo createRole=false"));
        assertTrue(roles[1], roles[1].contains("gameUserLevel=2,"));
    }

    @Test
    public void paymentReportsTheSdkAnswer() {
        init(CONFIG);
        RecordingCallback pay = new RecordingCallback("pay");
        // payMoney is in cents: 600 / 100 gives amount 6.0 with count 1. The product name and id
        // become goodsName and goodsID.
        channel.channelPayment(activity, "order-1", "", "", 600, "gems", "gems60", "", pay);
        assertTrue(sdkLog(), sdkLog().contains("cpOrderID=order-1, goodsID=gems60, goodsName=gems, count=1, amount=6.0"));
        // The Payment stub always answers unpaid through onFailed, which is expected as code 2
        // followed by the SDK's message after a bar.
        assertTrue(pay.last(), pay.last().startsWith("onFailed {\"code\":2,\"msg\":\"C: 支付失败|unpaid"));

        // A success from the pay notifier reaches the same callback, carrying the game's order id.
        QuickSDK.getInstance().getPayNotifier().onSuccess("sdk-1", "order-1", "");
        assertEquals("onSuccess order-1 {\"code\":0,\"msg\":\"C: 支付成功\"}", pay.last());

        channel.channelPayment(activity, "order-3", "", "", 650, "gems", "gems65", "", pay);
        // 650 gives 6.5, showing that the conversion keeps the fraction; integer division would
        // give 6.
        assertTrue(sdkLog(), sdkLog().contains("cpOrderID=order-3, goodsID=gems65, goodsName=gems, count=1, amount=6.5"));

        // Clearing the log lets the last check prove that no pay call followed the rejected order.
        ShadowLog.clear();
        // A null productId makes the order invalid: the answer is code 1 and Payment.pay is never
        // called.
        channel.channelPayment(activity, "order-2", "", "", 600, "gems", null, "", pay);
        assertEquals("onFailed {\"code\":1,\"msg\":\"C: 支付参数异常\"}", pay.last());
        assertFalse(sdkLog().contains("pay "));
    }

    @Test
    public void logoutAnswersOnceThenFloatLogoutTakesOver() {
        init(CONFIG);
        RecordingCallback logout = new RecordingCallback("logout");
        channel.channelLogout(activity, logout);
        assertEquals("onSuccess {\"code\":0,\"msg\":\"C: 注销成功\"}", logout.last());
        assertNull(floatLogout.last());

        // A logout started inside the SDK goes only to the float logout callback, so the logout
        // callback keeps its single result.
        User.getInstance().logout(activity);
        assertEquals(1, logout.results.size());
        assertEquals("onSuccess {\"code\":0,\"msg\":\"C: 注销成功\"}", floatLogout.last());
    }

    @Test
    public void accountSwitchReachesTheFloatAccountCallback() {
        init(CONFIG);
        // An account switch reaches the float account callback with uid, name and a JSON holding
        // the token, the channel type Quick and channel id 1.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u9", "Nine", "t9"));
        assertEquals("onSuccess u9 Nine {\"token\":\"t9\",\"channelType\":\"Quick\",\"quickChannelId\":\"1\"}",
                floatAccount.last());
    }

    @Test
    public void exitDialogExitsOrCancels() {
        init(CONFIG);
        RecordingCallback exit = new RecordingCallback("exit");
        channel.channelExit(activity, exit);
        // The negative button cancels with code 1 through onCancel, and the positive button exits
        // with code 0.
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("onCancel {\"code\":1,\"msg\":\"C: 退出取消\"}", exit.last());

        channel.channelExit(activity, exit);
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals("onSuccess {\"code\":0,\"msg\":\"C: 退出成功\"}", exit.last());
    }

    private void tap(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // AlertDialog runs the button listener through a Handler message, so without idle() the
        // callback would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activityEventsReachTheSdk() {
        channel.onStart(activity);
        channel.onRestart(activity);
        channel.onPause(activity);
        channel.onResume(activity);
        channel.onStop(activity);
        channel.onDestroy(activity);
        channel.onNewIntent(activity, new Intent());
        channel.onActivityResult(activity, 5, 6, null);
        assertEquals("onStart\nonRestart\nonPause\nonResume\nonStop\nonDestroy\nonNewIntent\nonActivityResult 5 6\n",
                sdkLog());
    }
}
