/*
 * Runs the plug-in once, start to exit, as a game would, with no assertions. ShadowLog.stream
 * prints every android.util.Log line and each RecordingCallback prints its results, so the run
 * reads as a log of one session. The order is: float callbacks, activity start, init, any
 * permission answer, login, role data, payment, logout, exit through the dialog, then activity
 * stop.
 */
package com.bradaza.quick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the game's part. Run it with {@code mvn -q test -Dtest=QuickChannelExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickChannelExample {

    @Test
    public void playTheGame() {
        // This is set first, so the log lines of the earliest calls are printed too.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GCChannelAccess channel = new GCChannelAccess();
        channel.channelSetFloatAccountChangeCallback(new RecordingCallback("floatAccountChange"));
        channel.channelSetFloatLogoutCallback(new RecordingCallback("floatLogout"));
        channel.onStart(activity);
        channel.onResume(activity);

        channel.channelInit(activity, "{\"channel_productCode\":\"10001\",\"channel_productKey\":\"example-key\"}",
                new RecordingCallback("init"));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Null means init asked for no permissions, so there is nothing to answer.
        if (asked != null) {
            // The user allows every permission that the plug-in asks for.
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission is
            // reported as allowed.
            int[] granted = new int[asked.requestedPermissions.length];
            channel.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions, granted);
        }

        channel.channelLogin(activity, new RecordingCallback("login"));
        // %s is the user level, so the same role serves createRole at level 1 and levelUp at level
        // 2.
        String role = "{\"gameServerId\":\"7\",\"gameServerName\":\"Server 7\",\"roleId\":\"r42\","
                + "\"roleName\":\"Hero\",\"userLevel\":\"%s\",\"vipLevel\":\"1\",\"balance\":\"100\","
                + "\"partyName\":\"NO PARTY NAME\",\"roleCTime\":\"1765000000\"}";
        channel.channelSubmitExtendData("createRole", String.format(role, "1"));
        channel.channelSubmitExtendData("levelUp", String.format(role, "2"));
        // 600 cents makes an order of 6.0. The Payment stub answers unpaid, so the pay callback
        // prints a failure.
        channel.channelPayment(activity, "order-1", "", "", 600, "60 gems", "gems60", "",
                new RecordingCallback("pay"));
        channel.channelLogout(activity, new RecordingCallback("logout"));

        channel.channelExit(activity, new RecordingCallback("exit"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the queued click, so the exit result prints before the activity stops.
        shadowOf(Looper.getMainLooper()).idle();

        channel.onPause(activity);
        channel.onStop(activity);
        channel.onDestroy(activity);
    }
}
