/* Stand-in for QuickSDK (a sign-in and payment service, not rebuilt): the init result. */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
