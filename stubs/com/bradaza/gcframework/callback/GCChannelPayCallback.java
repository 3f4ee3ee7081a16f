/* Stand-in for the GC channel framework's API (the host): the payment callback. */
package com.bradaza.gcframework.callback;

public interface GCChannelPayCallback {
    void onSuccess(String orderId, String msg);

    void onFailed(String msg);

    void onCancel(String msg);
}
