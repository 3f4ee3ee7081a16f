/* Stand-in for QuickSDK (a sign-in and payment service, not rebuilt): every login is a guest with a
 * fresh token; logout answers at once; role data is logged. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User INSTANCE = new User();
    private int guests;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        guests++;
        UserInfo guest = new UserInfo("guest" + guests, "Guest " + guests, UUID.randomUUID().toString());
        QuickSDK.getInstance().getLoginNotifier().onSuccess(guest);
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
        Log.d(QuickSDK.TAG, "setGameRoleInfo createRole=" + createRole + " " + roleInfo);
    }
}
