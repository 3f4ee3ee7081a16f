/* Stand-in for the GC channel framework's API (the host): the logout and exit callback. */
package com.bradaza.gcframework.callback;

public interface GCChannelLogoutCalback {
    void onSuccess(String msg);

    void onFailed(String msg);

    void onCancel(String msg);
}
