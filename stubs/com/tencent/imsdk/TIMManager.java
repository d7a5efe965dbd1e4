/* Stand-in for the messaging SDK's main entry: init, login and logout, conversations, listeners and offline push, on the IMCloud store. */
package com.tencent.imsdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * All state lives in IMCloud inside the process. So login only checks that the identifier and
 * userSig are non-empty, then calls onSuccess before it returns. The messaging SDK instead checks
 * the userSig with its servers, fails on an invalid one, and reports the result later through the
 * callback.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    /** true for an appid above 0. */
    public boolean init(Context context, TIMSdkConfig config) {
        if (config == null || config.getSdkAppId() <= 0) {
            return false;
        }
        IMCloud.context = context.getApplicationContext();
        IMCloud.sdkConfig = config;
        IMCloud.log("init appid " + config.getSdkAppId());
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        if (config != null) {
            IMCloud.userConfig = config;
        }
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        IMCloud.offlinePushListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        IMCloud.messageListeners.add(listener);
    }

    /** Needs an identifier and a userSig; the user becomes known to the cloud. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (IMCloud.sdkConfig == null) {
            IMCloud.fail(cb, IMCloud.ERR_NOT_INIT);
            return;
        }
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            IMCloud.fail(cb, IMCloud.ERR_PARAM);
            return;
        }
        IMCloud.loginUser = identifier;
        IMCloud.storageUser = identifier;
        IMCloud.background = false;
        IMCloud.profiles.computeIfAbsent(identifier, TIMUserProfile::new);
        IMCloud.log("login " + identifier);
        cb.onSuccess();
        if (IMCloud.userConfig.connListener != null) {
            IMCloud.userConfig.connListener.onConnected();
        }
    }

    public void logout(TIMCallBack cb) {
        int code = IMCloud.needLogin();
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        IMCloud.log("logout " + IMCloud.loginUser);
        IMCloud.loginUser = null;
        IMCloud.storageUser = null;
        IMCloud.background = false;
        cb.onSuccess();
    }

    /** The logged-in user, or "" when none. */
    public String getLoginUser() {
        return IMCloud.loginUser == null ? "" : IMCloud.loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** Kept for the logged-in user: enabled, and each sound that was set (null clears it). */
    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        if (IMCloud.needLogin() != 0) {
            IMCloud.log(1, "setOfflinePushSettings: " + IMCloud.desc(IMCloud.needLogin()));
            return;
        }
        IMCloud.pushSettings(IMCloud.loginUser).merge(settings);
        IMCloud.log("setOfflinePushSettings " + settings.isEnabled());
    }

    public void getOfflinePushSettings(TIMValueCallBack<TIMOfflinePushSettings> cb) {
        int code = IMCloud.needLogin();
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        IMCloud.log("getOfflinePushSettings");
        cb.onSuccess(IMCloud.pushSettings(IMCloud.loginUser));
    }

    /** Needs a token. */
    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack cb) {
        int code = IMCloud.needLogin();
        if (code == 0 && (token == null || TextUtils.isEmpty(token.getToken()))) {
            code = IMCloud.ERR_PARAM;
        }
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        IMCloud.pushTokens.put(IMCloud.loginUser, token);
        IMCloud.log("setOfflinePushToken " + token.getBuzid());
        cb.onSuccess();
    }

    /** From now on a message that reaches the logged-in user also goes to the offline push listener. */
    public void doBackground(TIMBackgroundParam param, TIMCallBack cb) {
        int code = IMCloud.needLogin();
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        IMCloud.background = true;
        IMCloud.backgroundParam = param;
        IMCloud.log("doBackground");
        cb.onSuccess();
    }

    public void doForeground(TIMCallBack cb) {
        int code = IMCloud.needLogin();
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        IMCloud.background = false;
        IMCloud.log("doForeground");
        cb.onSuccess();
    }
}
