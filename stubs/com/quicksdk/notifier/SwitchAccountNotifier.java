/* Stand-in for QuickSDK (a sign-in and payment service, not rebuilt): an account switch from the SDK's own menu. */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
