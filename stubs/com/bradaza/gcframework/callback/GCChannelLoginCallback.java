/* Stand-in for the GC channel framework's API (the host): the login and account switch callback. */
package com.bradaza.gcframework.callback;

public interface GCChannelLoginCallback {
    void onSuccess(String uid, String userName, String data);

    void onFailed(String msg);

    void onCancel(String msg);
}
