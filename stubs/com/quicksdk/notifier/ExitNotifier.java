/* Stand-in for QuickSDK (a sign-in and payment service, not rebuilt): the exit result. */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
