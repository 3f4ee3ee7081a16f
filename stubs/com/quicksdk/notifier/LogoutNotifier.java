/* Stand-in for QuickSDK (a sign-in and payment service, not rebuilt): the logout result. */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
