/* Stand-in for the GC channel framework's API (the host): the init result callback. */
package com.bradaza.gcframework.callback;

public interface GCChannelCallback {
    void onSuccess(String msg);

    void onFailed(String msg);
}
