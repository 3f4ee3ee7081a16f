/*
 * Connects the game framework's channel interface to the Quick SDK. Init reads a product code and
 * key from a JSON config, requests phone-state and storage permissions when either is missing,
 * then registers the SDK notifiers and starts SDK init. Login, logout, payment and exit calls are
 * forwarded to SDK singletons, and their results come back later through notifiers that relay to
 * framework callbacks stored in fields when each request was made. Role data the game submits is
 * parsed into fields that both the SDK role-info call and later payments reuse, and the static
 * IS_FLOAT_LOGOUT flag decides which logout callback receives a logout result.
 */
package com.bradaza.quick;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.bradaza.gcframework.GCChannelBaseAccess;
import com.bradaza.gcframework.callback.GCChannelCallback;
import com.bradaza.gcframework.callback.GCChannelLoginCallback;
import com.bradaza.gcframework.callback.GCChannelLogoutCalback;
import com.bradaza.gcframework.callback.GCChannelPayCallback;
import com.bradaza.quick.utils.GCChannelLogUtil;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every framework hook is forwarded to the SDK singletons; results arrive through the notifiers
 * installed by setAPICallback.
 */
public class GCChannelAccess extends GCChannelBaseAccess {

    /**
     * Returned by getChannelType and placed in the switch-account payload as its channelType
     * value.
     */
    private static final String CHANNEL_TYPE = "Quick";


    /**
     * Compared against both checkSelfPermission results and grantResults.
     */
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    /**
     * Ties the requestPermissions calls in applyPermission to the check in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Each order is sent as a single item, so the amount passed with it is the whole price.
     */
    private static final int PAY_COUNT = 1;
    /**
     * Both permissions must be granted before the notifiers are registered and SDK init is called;
     * if either one is missing, both are requested together.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Static, so it is shared by every instance. channelLogout sets it to false; the logout
     * notifier then sends its result to logoutCalback and sets it back to true. While it is true,
     * logout results go to floatLogoutCallback.
     */
    private static boolean IS_FLOAT_LOGOUT = true;

    /**
     * The role fields start empty, so a payment made before any role submission sends empty
     * strings. getGameRoleInfo overwrites only the keys present in each submission, so values
     * carry over between submissions.
     */
    private String serverId = "";
    private String serverName = "";
    private String gameRoleName = "";
    private String gameRoleId = "";
    private String gameUserLevel = "";
    private String vipLevel = "";
    private String gameBalance = "";
    private String partyName = "";
    /**
     * Set by channelInit and read again in onRequestPermissionsResult, because SDK init can be put
     * off until the user answers the permission prompt.
     */
    private String productCode;
    private String productKey;


    /**
     * Assigned only in channelLogin. channelSubmitExtendData needs it, so role data submitted
     * before any login is logged and not sent to the SDK.
     */
    private Activity mContext;

    /**
     * Each callback is stored when its request is made and read by the notifiers when a result
     * arrives. A newer request replaces the stored callback, so only the latest caller of each
     * kind is told the result.
     */
    private GCChannelCallback initCallback;
    private GCChannelLoginCallback loginCallback;
    private GCChannelLoginCallback floatLoginCallback;
    private GCChannelLogoutCalback logoutCalback;
    private GCChannelLogoutCalback floatLogoutCallback;
    private GCChannelLogoutCalback exitCallback;
    private GCChannelPayCallback payCallback;

    /**
     * A config that is not valid JSON, or that lacks either key, reports failure and returns
     * before Sdk onCreate. A blank code or key also reports failure, but still reaches onCreate.
     */
    @Override
    public void channelInit(Activity context, String channelConfig, GCChannelCallback gcChannelCallback) {
        super.channelInit(context, channelConfig, gcChannelCallback);

        initCallback = gcChannelCallback;

        // 从渠道配置中解析productCode和productKey
        try {
            // getString throws JSONException when a key is absent, so a missing key takes the same
            // catch path as malformed JSON.
            JSONObject initConfig = new JSONObject(channelConfig);
            productCode = initConfig.getString("channel_productCode");
            productKey = initConfig.getString("channel_productKey");
        } catch (JSONException e) {
            GCChannelLogUtil.e(e);
            String errMsg = String.format(RETURN_MSG, 1, "C: 初始化参数异常");
            gcChannelCallback.onFailed(errMsg);
            return;
        }

        // isStringOfEmpty treats whitespace-only values as empty, so a key of "  " is rejected
        // here.
        if (isStringOfEmpty(productCode) || isStringOfEmpty(productKey)) {
            GCChannelLogUtil.d("ProductCode: " + productCode, "ProductKey empty: " + isStringOfEmpty(productKey));
            String errMsg = String.format(RETURN_MSG, 1, "C: 初始化参数异常");
            gcChannelCallback.onFailed(errMsg);
        } else {
            // Either starts SDK init right away or asks for permissions, in which case init
            // continues in onRequestPermissionsResult.
            applyPermission(context, productCode, productKey);
        }

        // Runs as soon as applyPermission returns, so when permissions are still pending it comes
        // before SDK init.
        Sdk.getInstance().onCreate(context);
    }

    /**
     * Saves the activity for later role submissions. The login result arrives through the
     * LoginNotifier, which exists only after init has reached setAPICallback.
     */
    @Override
    public void channelLogin(Activity context, GCChannelLoginCallback gcChannelLoginCallback) {
        super.channelLogin(context, gcChannelLoginCallback);
        mContext = context;
        loginCallback = gcChannelLoginCallback;
        User.getInstance().login(context);
    }

    @Override
    public void channelPayment(Activity context, String gcOrderId, String callbackUrl, String payType, int payMoney, String productName, String productId, String extraData, GCChannelPayCallback gcChannelPayCallback) {
        // Stored before validation, although a validation failure below is reported through the
        // parameter directly. callbackUrl, payType and extraData are not forwarded to the SDK.
        payCallback = gcChannelPayCallback;
        // The amount set below is payMoney / 100.0, so payMoney is taken in fen and the SDK
        // receives yuan; for example 650 becomes 6.5.
        OrderInfo orderInfo = new OrderInfo();

        // Only these three values are null-checked. The failure is reported synchronously and
        // nothing is sent to the SDK.
        if (gcOrderId == null || productId == null || productName == null) {
            String errMsg = String.format(RETURN_MSG, 1, "C: 支付参数异常");
            gcChannelPayCallback.onFailed(errMsg);
            return;
        }

        /**
         * CP订单号。
         */
        orderInfo.setCpOrderID(gcOrderId);
                /*
                 * 商品ID。
                 */
        orderInfo.setGoodsID(productId);
                /*
                 * 商品名称。
                 */
        orderInfo.setGoodsName(productName);
                /*
                 * 购买商品的总个数。
                 */
        orderInfo.setCount(PAY_COUNT);
                /*
                 * 购买商品的总金额，单位：元
                 */
        orderInfo.setAmount(payMoney / 100.0);
                /*
                 * 各渠道特殊参数，传""。
                 */
        orderInfo.setExtrasParams("");

        // 角色信息
        GameRoleInfo gameRoleInfo = new GameRoleInfo();

        /**
         * 所在游戏区服ID。
         */
        gameRoleInfo.setServerID(serverId);
        /**
         * 所在游戏区服名称。
         */
        gameRoleInfo.setServerName(serverName);
        /**
         * 角色名。
         */
        gameRoleInfo.setGameRoleName(gameRoleName);
        /**
         * 游戏角色ID.
         */
        gameRoleInfo.setGameRoleID(gameRoleId);
        /**
         * 游戏角色等级。
         */
        gameRoleInfo.setGameUserLevel(gameUserLevel);
        /**
         * VIP 等级。
         */
        gameRoleInfo.setVipLevel(vipLevel);
        /**
         * 当前角色游戏币余额。
         */
        gameRoleInfo.setGameBalance(gameBalance);
        /**
         * 所在帮派。
         */
        gameRoleInfo.setPartyName(partyName);

        // Role fields come from the latest getGameRoleInfo call, or stay empty if none was made.
        // The outcome arrives later through the PayNotifier.
        Payment.getInstance().pay(context, orderInfo, gameRoleInfo);
    }


    /**
     * The flag must be cleared before calling logout so that the notifier sends the result to
     * logoutCalback rather than to the floating-menu callback.
     */
    @Override
    public void channelLogout(Activity context, GCChannelLogoutCalback gcChannelLogoutCallback) {
        IS_FLOAT_LOGOUT = false;
        logoutCalback = gcChannelLogoutCallback;
        User.getInstance().logout(context);
    }

    /**
     * When the SDK reports that it shows its own exit dialog, exit is called at once; otherwise a
     * local confirmation dialog is shown. Results come through the ExitNotifier, or straight from
     * the dialog's cancel button.
     */
    @Override
    public void channelExit(Activity context, GCChannelLogoutCalback gcChannelExitCalback) {
        exitCallback = gcChannelExitCalback;
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(context);
        } else {
            showExitDialog(context);
        }
    }

    /**
     * This callback receives the results of the SwitchAccountNotifier.
     */
    @Override
    public void channelSetFloatAccountChangeCallback(GCChannelLoginCallback gcChannelLoginCallback) {
        super.channelSetFloatAccountChangeCallback(gcChannelLoginCallback);
        floatLoginCallback = gcChannelLoginCallback;
    }

    @Override
    public void channelSetFloatLogoutCallback(GCChannelLogoutCalback gcChannelLogoutCalback) {
        super.channelSetFloatLogoutCallback(gcChannelLogoutCalback);
        // Setting the flag to true here means any logout result that arrives next goes to
        // floatLogoutCallback.
        IS_FLOAT_LOGOUT = true;
        floatLogoutCallback = gcChannelLogoutCalback;
    }

    /**
     * Only createRole, levelUp and login are forwarded, and only createRole passes true to
     * setGameRoleInfo. Parsing updates the shared role fields even when mContext is null and the
     * SDK call is skipped.
     */
    @Override
    public void channelSubmitExtendData(String dataType, String gameData) {
        super.channelSubmitExtendData(dataType, gameData);
        if ("createRole".equals(dataType) || "levelUp".equals(dataType) || "login".equals(dataType)) {
            GameRoleInfo gameRoleInfo = getGameRoleInfo(gameData);
            if (mContext != null) {
                if ("createRole".equals(dataType)) {
                    User.getInstance().setGameRoleInfo(mContext, gameRoleInfo, true);
                } else {
                    User.getInstance().setGameRoleInfo(mContext, gameRoleInfo, false);
                }
            } else {
                GCChannelLogUtil.d("mContext 为 null");
            }

        }
    }

    /**
     * Each lifecycle hook calls super first and then the SDK method of the same name with the same
     * activity.
     */
    @Override
    public void onStart(Activity context) {
        super.onStart(context);
        Sdk.getInstance().onStart(context);
    }

    @Override
    public void onRestart(Activity context) {
        super.onRestart(context);
        Sdk.getInstance().onRestart(context);
    }

    @Override
    public void onPause(Activity context) {
        super.onPause(context);
        Sdk.getInstance().onPause(context);
    }

    @Override
    public void onResume(Activity context) {
        super.onResume(context);
        Sdk.getInstance().onResume(context);
    }

    @Override
    public void onStop(Activity context) {
        super.onStop(context);
        Sdk.getInstance().onStop(context);
    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        Sdk.getInstance().onDestroy(context);
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        super.onNewIntent(context, intent);
        // The SDK form of this hook takes only the intent, not the activity.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity act, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(act, requestCode, permissions, grantResults);
        // Results for other request codes are ignored here. An empty grantResults array leaves
        // allGranted true, so init then goes ahead as if every permission were granted.
        if (requestCode == REQUEST_CODE) {
            // A single denied permission is enough to fail init.
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                // Notifiers are registered before init so that an InitNotifier is already in place
                // when the SDK reports the init result.
                setAPICallback();
                // The values are read from fields here; channelInit only asks for permissions
                // after they passed the same check.
                if (isStringOfEmpty(productCode) || isStringOfEmpty(productKey)) {
                    GCChannelLogUtil.d("ProductCode: " + productCode, "ProductKey empty: " + isStringOfEmpty(productKey));
                    if (initCallback != null) {
                        String errMsg = String.format(RETURN_MSG, 1, "C: 初始化参数异常");
                        initCallback.onFailed(errMsg);
                    } else {
                        GCChannelLogUtil.d("InitCallback 为 null");
                    }
                } else {
                    Sdk.getInstance().init(act, productCode, productKey);
                }
            } else {
                // A denial is reported as an init failure, and the SDK is not initialised.
                GCChannelLogUtil.d("申请的权限被拒");
                if (initCallback != null) {
                    String errMsg = String.format(RETURN_MSG, 1, "C: 初始化失败");
                    initCallback.onFailed(errMsg);
                } else {
                    GCChannelLogUtil.d("InitCallback 为 null");
                }
            }
        }
    }

    @Override
    public String getChannelType() {
        return CHANNEL_TYPE;
    }

    /**
     * Installs six notifiers on the QuickSDK singleton. Each one reads its callback field when the
     * notification fires, not when it is registered, so callbacks assigned later still receive
     * results. A null callback is only logged.
     */
    private void setAPICallback() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                String successMsg = String.format(RETURN_MSG, 0, "C: 初始化成功");
                if (initCallback != null) {
                    initCallback.onSuccess(successMsg);
                } else {
                    GCChannelLogUtil.d("InitCallback 为 null");
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                GCChannelLogUtil.d("Message: " + message, "Trace: " + trace);
                String failMsg = String.format(RETURN_MSG, 1, "C: 初始化失败|" + message);
                if (initCallback != null) {
                    initCallback.onFailed(failMsg);
                } else {
                    GCChannelLogUtil.d("InitCallback 为 null");
                }
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The empty defaults let the log line below print even when userInfo is null.
                String uid = "";
                String userName = "";
                String token = "";

                String quickChannelId = null;
                if (userInfo != null) {
                    // The SDK channel type is turned into text with String.valueOf.
                    quickChannelId = String.valueOf(Extend.getInstance().getChannelType());
                    uid = userInfo.getUID();
                    userName = userInfo.getUserName();
                    token = userInfo.getToken();
                    // For example, token "abc" and channel id 12 give
                    // {"token":"abc","quickChannelId":"12"}, which is passed to the login callback
                    // as its third argument.
                    String FORMAT_DATA = "{\"token\":\"%s\",\"quickChannelId\":\"%s\"}";
                    String msg = String.format(FORMAT_DATA, token, quickChannelId);
                    if (loginCallback != null) {
                        loginCallback.onSuccess(uid, userName, msg);
                    } else {
                        GCChannelLogUtil.d("LoginCallback 为 null");
                    }
                } else {
                    GCChannelLogUtil.d("UserInfo: ");
                    String errMsg = String.format(RETURN_MSG, 1, "C: 登录异常");
                    if (loginCallback != null) {
                        loginCallback.onFailed(errMsg);
                    } else {
                        GCChannelLogUtil.d("LoginCallback 为 null");
                    }
                }
                // Logged on both branches; after a null userInfo it prints empty values.
                GCChannelLogUtil.d("UID: " + uid, "UserName: " + userName);
            }

            @Override
            public void onCancel() {
                GCChannelLogUtil.d("取消");
                String errMsg = String.format(RETURN_MSG, 1, "C: 登录取消");
                if (loginCallback != null) {
                    loginCallback.onCancel(errMsg);
                } else {
                    GCChannelLogUtil.d("LoginCallback 为 null");
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                GCChannelLogUtil.d("Message: " + message, "Trace: " + trace);
                String errMsg = String.format(RETURN_MSG, 1, "C: 登录失败|" + message);
                if (loginCallback != null) {
                    loginCallback.onFailed(errMsg);
                } else {
                    GCChannelLogUtil.d("LoginCallback 为 null");
                }
            }
        });

        // Logout results are routed by IS_FLOAT_LOGOUT: false means the logout came from
        // channelLogout, true means the floating menu or anything else.
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                String msg = String.format(RETURN_MSG, 0, "C: 注销成功");
                if (!IS_FLOAT_LOGOUT) {
                    // Set back to true so that the next logout not requested through channelLogout
                    // goes to the floating-menu callback.
                    IS_FLOAT_LOGOUT = true;
                    if (logoutCalback != null) {
                        logoutCalback.onSuccess(msg);
                    } else {
                        GCChannelLogUtil.d("LogoutCallback 为 null");
                    }
                } else {
                    if (floatLogoutCallback != null) {
                        floatLogoutCallback.onSuccess(msg);
                    } else {
                        GCChannelLogUtil.d("FloatLogoutCallback 为 null");
                    }
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                GCChannelLogUtil.d("Message: " + message, "Trace: " + trace);
                // Unlike the init and login failures, this message does not include the SDK's
                // message text.
                String errMsg = String.format(RETURN_MSG, 1, "C: 注销失败");
                if (!IS_FLOAT_LOGOUT) {
                    IS_FLOAT_LOGOUT = true;
                    if (logoutCalback != null) {
                        logoutCalback.onFailed(errMsg);
                    } else {
                        GCChannelLogUtil.d("LogoutCallback 为 null");
                    }
                } else {
                    if (floatLogoutCallback != null) {
                        floatLogoutCallback.onFailed(errMsg);
                    } else {
                        GCChannelLogUtil.d("FloatLogoutCallback 为 null");
                    }
                }
            }
        });

        // An account switch is reported through floatLoginCallback, not loginCallback.
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                String uid = "";
                String userName = "";
                String token = "";
                if (userInfo != null) {
                    String FORMAT_DATA = "{\"token\":\"%s\",\"channelType\":\"%s\",\"quickChannelId\":\"%s\"}";
                    String quickChannelId = String.valueOf(Extend.getInstance().getChannelType());
                    uid = userInfo.getUID();
                    userName = userInfo.getUserName();
                    token = userInfo.getToken();
                    // This payload also carries channelType, for example
                    // {"token":"abc","channelType":"Quick","quickChannelId":"12"}.
                    String msg = String.format(FORMAT_DATA, token, getChannelType(), quickChannelId);

                    if (floatLoginCallback != null) {
                        floatLoginCallback.onSuccess(uid, userName, msg);
                    } else {
                        GCChannelLogUtil.d("LoginCallback 为 null");
                    }
                } else {
                    GCChannelLogUtil.d("UserInfo: ");
                    String errMsg = String.format(RETURN_MSG, 1, "C: 登录异常");
                    if (floatLoginCallback != null) {
                        floatLoginCallback.onFailed(errMsg);
                    } else {
                        GCChannelLogUtil.d("LoginCallback 为 null");
                    }
                }
                GCChannelLogUtil.d("UID: " + uid, "UserName: " + userName);
            }

            @Override
            public void onCancel() {
                String errMsg = String.format(RETURN_MSG, 1, "C: 登录取消");
                if (floatLoginCallback != null) {
                    floatLoginCallback.onCancel(errMsg);
                } else {
                    GCChannelLogUtil.d("FloatLoginCallback 为 null");
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                GCChannelLogUtil.d("Message: " + message, "Trace: " + trace);
                // Uses status 2, while the login notifier's failure uses 1 and leaves out the SDK
                // message.
                String errMsg = String.format(RETURN_MSG, 2, "C: 登录失败");
                if (floatLoginCallback != null) {
                    floatLoginCallback.onFailed(errMsg);
                } else {
                    GCChannelLogUtil.d("FloatLoginCallback 为 null");
                }
            }
        });

        // On success the SDK-reported cpOrderID is passed on. Cancel and failure pass only the
        // formatted message.
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, final String cpOrderID, String extrasParams) {
                String msg = String.format(RETURN_MSG, 0, "C: 支付成功");
                if (payCallback != null) {
                    payCallback.onSuccess(cpOrderID, msg);
                } else {
                    GCChannelLogUtil.d("PayCallback 为 null");
                }
            }

            @Override
            public void onCancel(String cpOrderID) {
                String errMsg = String.format(RETURN_MSG, 1, "C: 支付取消");
                if (payCallback != null) {
                    payCallback.onCancel(errMsg);
                } else {
                    GCChannelLogUtil.d("PayCallback 为 null");
                }
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                GCChannelLogUtil.d("Message: " + message, "Trace: " + trace);
                // Status 2 with the SDK message appended after a vertical bar.
                String errMsg = String.format(RETURN_MSG, 2, "C: 支付失败|" + message);
                if (payCallback != null) {
                    payCallback.onFailed(errMsg);
                } else {
                    GCChannelLogUtil.d("PayCallback 为 null");
                }
            }
        });

        // Reached after Sdk exit, whether it was called directly from channelExit or from the
        // dialog's confirm button.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                String msg = String.format(RETURN_MSG, 0, "C: 退出成功");
                if (exitCallback != null) {
                    exitCallback.onSuccess(msg);
                } else {
                    GCChannelLogUtil.d("ExitCallback 为 null");
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                String errMsg = String.format(RETURN_MSG, 1, "C: 退出失败");
                if (exitCallback != null) {
                    exitCallback.onFailed(errMsg);
                } else {
                    GCChannelLogUtil.d("ExitCallback 为 null");
                }
            }
        });
    }

    /**
     * 申请权限
     */
    private void applyPermission(Activity context, String productCode, String productKey) {
        // Stops at the first permission not granted. If all are granted it follows the same steps
        // as the grant path in onRequestPermissionsResult; otherwise it requests both and the
        // answer comes back with REQUEST_CODE.
        try {
            boolean allGranted = true;
            for (String permission : PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(context, permission) != GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (!allGranted) {
                ActivityCompat.requestPermissions(context, PERMISSIONS, REQUEST_CODE);
            } else {
                setAPICallback();
                // When called from channelInit, both values have already passed this check.
                if (isStringOfEmpty(productCode) || isStringOfEmpty(productKey)) {
                    GCChannelLogUtil.d("ProductCode: " + productCode, "ProductKey empty: " + isStringOfEmpty(productKey));
                    if (initCallback != null) {
                        String failMsg = String.format(RETURN_MSG, 1, "C: 初始化参数异常");
                        initCallback.onFailed(failMsg);
                    } else {
                        GCChannelLogUtil.d("InitCallback 为 null");
                    }
                } else {
                    Sdk.getInstance().init(context, productCode, productKey);
                }
            }
        } catch (Exception e) {
            // Any exception during the check falls back to asking for permissions.
            ActivityCompat.requestPermissions(context, PERMISSIONS, REQUEST_CODE);
        }
    }

    /**
     * Null or whitespace-only counts as empty: "  " is empty, while " a " is not.
     */
    private boolean isStringOfEmpty(String str) {
        return str == null || "".equals(str.trim());
    }

    /**
     * 解析CP提交的游戏数据
     */
    private GameRoleInfo getGameRoleInfo(String gameData) {
        // Local variable, so the creation time resets to empty on every call, while the other
        // values persist in fields. If JSON parsing fails partway, the fields already read keep
        // their new values.
        String roleCreateTime = "";
        try {
            JSONObject jObj_gameData = new JSONObject(gameData);
            if (jObj_gameData.has("gameServerId")) {
                serverId = jObj_gameData.getString("gameServerId");
                // 判断serverId是否为纯数字字符串
                char[] cIDs = serverId.toCharArray();
                // serverId must be all digits: "1023" is kept, while "s1" becomes "". An empty
                // value passes the loop unchanged.
                for (char tmpChar : cIDs) {
                    if (!Character.isDigit(tmpChar)) {
                        serverId = "";
                        GCChannelLogUtil.d("ID为非数字字符串", "ServerId: " + serverId);
                        break;
                    }
                }
            }
            if (jObj_gameData.has("gameServerName")) {
                serverName = jObj_gameData.getString("gameServerName");
            }
            if (jObj_gameData.has("roleId")) {
                gameRoleId = jObj_gameData.getString("roleId");
            }
            if (jObj_gameData.has("roleName")) {
                gameRoleName = jObj_gameData.getString("roleName");
            }
            if (jObj_gameData.has("userLevel")) {
                gameUserLevel = jObj_gameData.getString("userLevel");
            }
            if (jObj_gameData.has("vipLevel")) {
                vipLevel = jObj_gameData.getString("vipLevel");
            }
            if (jObj_gameData.has("balance")) {
                gameBalance = jObj_gameData.getString("balance");
            }
            if (jObj_gameData.has("partyName")) {
                String submittedPartyName = jObj_gameData.getString("partyName");
                // The value "NO PARTY NAME" is stored as an empty party name.
                if ("NO PARTY NAME".equals(submittedPartyName)) {
                    partyName = "";
                } else {
                    partyName = submittedPartyName;
                }
            }
            if (jObj_gameData.has("roleCTime")) {
                roleCreateTime = jObj_gameData.getString("roleCTime");
            }

        } catch (JSONException e) {
            GCChannelLogUtil.e(e);
            GCChannelLogUtil.d("C: 角色数据提交参数异常");
        }

        // Built from the fields rather than the JSON, so values from earlier submissions fill any
        // keys this one lacks. Entries not tracked get empty strings, and the friend list gets a
        // fixed value.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        /**
         * 所在游戏区服ID。
         */
        gameRoleInfo.setServerID(serverId);
        /**
         * 所在游戏区服名称。
         */
        gameRoleInfo.setServerName(serverName);
        /**
         * 角色名。
         */
        gameRoleInfo.setGameRoleName(gameRoleName);
        /**
         * 游戏角色ID.
         */
        gameRoleInfo.setGameRoleID(gameRoleId);
        /**
         * 游戏角色等级。
         */
        gameRoleInfo.setGameUserLevel(gameUserLevel);
        /**
         * VIP 等级。
         */
        gameRoleInfo.setVipLevel(vipLevel);
        /**
         * 当前角色游戏币余额。
         */
        gameRoleInfo.setGameBalance(gameBalance);
        /**
         * 所在帮派。
         */
        gameRoleInfo.setPartyName(partyName);
        /**
         * 帮派ID。
         */
        gameRoleInfo.setPartyId("");
        /**
         * 角色创建时间。
         */
        gameRoleInfo.setRoleCreateTime(roleCreateTime);
        /**
         * 角色性别。
         */
        gameRoleInfo.setGameRoleGender("");
        /**
         * 角色战力。
         */
        gameRoleInfo.setGameRolePower("");
        /**
         * 在帮派中的角色ID。
         */
        gameRoleInfo.setPartyRoleId("");
        /**
         * 在帮派中的角色名。
         */
        gameRoleInfo.setPartyRoleName("");
        /**
         * 角色职业ID。
         */
        gameRoleInfo.setProfessionId("");
        /**
         * 角色职业名称。
         */
        gameRoleInfo.setProfession("");
        /**
         * 好友关系列表，未获取时提交“无”。
         */
        gameRoleInfo.setFriendlist("无");

        return gameRoleInfo;
    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog(final Activity context) {
        // Not cancelable, so only the two buttons close it. Confirming calls SDK exit, whose
        // result reaches the ExitNotifier; continuing reports onCancel directly with status 1.
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setCancelable(false).setTitle("请确认")
                .setMessage("请确认是否要退出游戏")
                .setPositiveButton("退出游戏",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                Sdk.getInstance().exit(context);
                            }
                        })
                .setNegativeButton("继续游戏",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                String msg = String.format(RETURN_MSG, 1, "C: 退出取消");
                                if (exitCallback != null) {
                                    exitCallback.onCancel(msg);
                                } else {
                                    GCChannelLogUtil.d("ExitCallback 为 null");
                                }
                            }
                        }).create().show();
    }



}
