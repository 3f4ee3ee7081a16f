/*
 * Stand-in for the GC channel framework's API (the host that loads channel plug-ins): only the
 * members that GCChannelAccess uses. The hooks do nothing here; the host calls them.
 */
package com.bradaza.gcframework;

import android.app.Activity;
import android.content.Intent;

import com.bradaza.gcframework.callback.GCChannelCallback;
import com.bradaza.gcframework.callback.GCChannelLoginCallback;
import com.bradaza.gcframework.callback.GCChannelLogoutCalback;
import com.bradaza.gcframework.callback.GCChannelPayCallback;

public abstract class GCChannelBaseAccess {

    /** A result message: the code (0 success, 1 or 2 failure or cancel) and its text. */
    public static final String RETURN_MSG = "{\"code\":%d,\"msg\":\"%s\"}";

    public void channelInit(Activity context, String channelConfig, GCChannelCallback callback) {
    }

    public void channelLogin(Activity context, GCChannelLoginCallback callback) {
    }

    public abstract void channelPayment(Activity context, String gcOrderId, String callbackUrl, String payType, int payMoney, String productName, String productId, String extraData, GCChannelPayCallback callback);

    public abstract void channelLogout(Activity context, GCChannelLogoutCalback callback);

    public abstract void channelExit(Activity context, GCChannelLogoutCalback callback);

    public void channelSetFloatAccountChangeCallback(GCChannelLoginCallback callback) {
    }

    public void channelSetFloatLogoutCallback(GCChannelLogoutCalback callback) {
    }

    public void channelSubmitExtendData(String dataType, String gameData) {
    }

    public void onStart(Activity context) {
    }

    public void onRestart(Activity context) {
    }

    public void onPause(Activity context) {
    }

    public void onResume(Activity context) {
    }

    public void onStop(Activity context) {
    }

    public void onDestroy(Activity context) {
    }

    public void onNewIntent(Activity context, Intent intent) {
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
    }

    public abstract String getChannelType();
}
