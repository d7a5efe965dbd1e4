/*
 * Bridges script calls from the hybrid web view, one public jsmethod_ method each, to the IM SDK:
 * setup and login, event listeners, sending and reading messages, conversations, groups and their
 * join requests, profiles, friends, blacklist, friend groups, offline push and background state.
 * Most methods read their arguments from the UZModuleContext and start an SDK call. Its callback
 * turns SDK objects into JSON, often through a bean class and Gson, and replies through MouleUtil
 * or errorCallback. Shared state is two paging cursors kept between history calls, plus the
 * inherited userConfig, which each listener or config setter changes and hands back to the SDK
 * whole.
 */
package com.dorrobex.tencentim;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.dorrobex.tencentim.Utils.LogUtil;
import com.dorrobex.tencentim.Utils.MouleUtil;
import com.dorrobex.tencentim.been.Conversation;
import com.dorrobex.tencentim.been.FriendInfo;
import com.dorrobex.tencentim.been.GroupFriends;
import com.dorrobex.tencentim.been.GroupPendencyItem;
import com.dorrobex.tencentim.been.MUserProfile;
import com.dorrobex.tencentim.been.MessageInfo;
import com.dorrobex.tencentim.been.PendencyItem;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMBackgroundParam;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetParam;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc;
import com.tencent.imsdk.ext.group.TIMGroupPendencyMeta;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.imsdk.utils.IMFunc;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentImModule extends ListenerModule {

    /**
     * Paging cursor for jsmethod_getMessage: the peer of the last non-empty page and the last
     * message of that page. It is written only in the getMessage success callback. It is read back
     * only when the next call names the same peer and sets "continue" to true.
     */
    private String lastMessagePeer;
    private TIMMessage lastMessage;


    /**
     * Second cursor pair, read and written only by jsmethod_getLocalMessage. Paging through local
     * history and paging through getMessage therefore never overwrite each other's position, even
     * for the same peer.
     */
    private String lastLocationMessagePeer;
    private TIMMessage lastLocationMessage;

    /**
     * The web view goes straight to ListenerModule. The constructor does no SDK work of its own;
     * that waits for the first script call.
     */
    public TencentImModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Replies success at once with no data and touches neither the SDK nor any field. A script can
     * call it to check that the module answers at all.
     */
    public void jsmethod_test(UZModuleContext moduleContext) {
        MouleUtil.succes(moduleContext);
    }

    /**
     * Builds a TIMSdkConfig from the inherited appid and the caller's log options, then
     * initializes the SDK synchronously. The boolean that init returns chooses between the success
     * reply and the "init fail" error. Defaults are logLevel 2 and false for both addLogListener
     * and logPrint. logPath is passed through makeRealPath before it reaches the config.
     */
    public void jsmethod_init(final UZModuleContext moduleContext) {
        String logPath = makeRealPath(moduleContext.optString("logPath"));
        int logLevel = moduleContext.optInt("logLevel", 2);
        boolean addLogListener = moduleContext.optBoolean("addLogListener", false);
        boolean logPrint = moduleContext.optBoolean("logPrint", false);


        TIMSdkConfig config = new TIMSdkConfig(appid);
        config.setLogLevel(logLevel)
                .setLogListener(logListener)
                .setLogPath(logPath)
                .enableLogPrint(logPrint);

        // Only when addLogListener is true is this context stored in the inherited logContext
        // field. That replaces any context an earlier init call stored there.
        if (true == addLogListener) {
            logContext = moduleContext;
            config.setLogListener(logListener);
        }

        // init runs on the calling thread with the application context. A false result carries no
        // SDK error code, so the script only ever sees the fixed "init fail" text.
        boolean initRet = TIMManager.getInstance().init(context(), config);

        if (true == initRet) {
            // With a log listener the callback stays open for the log lines that follow.
            MouleUtil.succes(moduleContext, new HashMap<String, Object>(), addLogListener);
        } else {
            MouleUtil.error(moduleContext, "init fail");
        }
    }

    /**
     * Sends no reply of its own; the context is handed to the new MTIMUserStatusListener instead.
     * initUserConfig runs before userConfig is touched. After the change the whole object goes to
     * setUserConfig again, so whatever else it already holds is applied once more with it.
     */
    public void jsmethod_setUserStatusListener(UZModuleContext moduleContext) {
        initUserConfig();
        userConfig.setUserStatusListener(new MTIMUserStatusListener(moduleContext));
        TIMManager.getInstance().setUserConfig(userConfig);
    }

    /**
     * Same pattern as the user-status setter, here for connection events through an
     * MTIMConnListener. No reply is sent from this method.
     */
    public void jsmethod_setConnectListener(UZModuleContext moduleContext) {
        initUserConfig();
        userConfig.setConnectionListener(new MTIMConnListener(moduleContext));
        TIMManager.getInstance().setUserConfig(userConfig);
    }

    /**
     * Installs an MTIMGroupEventListener on the shared userConfig and re-applies the whole config.
     * The context belongs to the listener from then on, and no reply is sent here.
     */
    public void jsmethod_setGroupEventListener(UZModuleContext moduleContext) {
        initUserConfig();
        userConfig.setGroupEventListener(new MTIMGroupEventListener(moduleContext));
        TIMManager.getInstance().setUserConfig(userConfig);
    }

    /**
     * Installs an MTIMRefreshListener on the shared userConfig and re-applies the config,
     * following the same steps as the other listener setters. It sends no reply.
     */
    public void jsmethod_seConversationListener(UZModuleContext moduleContext) {
        initUserConfig();
        userConfig.setRefreshListener(new MTIMRefreshListener(moduleContext));
        TIMManager.getInstance().setUserConfig(userConfig);
    }

    /**
     * All four flags default to true. Storage is only switched off here: false calls
     * disableStorage, and true leaves the config as it was. Auto report is inverted on the way in,
     * so enableAutoReport true gives disableAutoReport(false). initMsgExt runs after
     * initUserConfig and before any setter, and the config is re-applied before the success reply.
     */
    public void jsmethod_seMessageExtConfig(final UZModuleContext moduleContext) {
        boolean enableStorage = moduleContext.optBoolean("enableStorage", true);
        boolean enableReadReceipt = moduleContext.optBoolean("enableReadReceipt", true);
        boolean enableRecentContact = moduleContext.optBoolean("enableRecentContact", true);
        boolean enableAutoReport = moduleContext.optBoolean("enableAutoReport", true);
        initUserConfig();
        initMsgExt();
        if (enableStorage == false) {
            userConfig.disableStorage();
        }
        userConfig.enableRecentContact(enableRecentContact);
        userConfig.disableAutoReport(!enableAutoReport);
        userConfig.enableReadReceipt(enableReadReceipt);
        TIMManager.getInstance().setUserConfig(userConfig);
        MouleUtil.succes(moduleContext);
    }

    /**
     * Unlike the plain listener setters, this one also runs initMsgExt before it installs the
     * MTIMMessageRevokedListener. Like them, it sends no reply and re-applies the whole
     * userConfig.
     */
    public void jsmethod_setMessageRevokedListener(UZModuleContext moduleContext) {
        initUserConfig();
        initMsgExt();
        userConfig.setMessageRevokedListener(new MTIMMessageRevokedListener(moduleContext));
        TIMManager.getInstance().setUserConfig(userConfig);
    }

    /**
     * Both values go to the SDK unchanged, with no empty check. The reply waits for the login
     * callback: success with no data, or errorCallback with the SDK's code and description.
     */
    public void jsmethod_login(final UZModuleContext uzModuleContext) {
        String identifier = uzModuleContext.optString("identifier");
        String userSig = uzModuleContext.optString("userSig");

        TIMManager.getInstance().login(identifier,
                userSig,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        errorCallback(code, desc, uzModuleContext);
                    }

                    @Override
                    public void onSuccess() {
                        MouleUtil.succes(uzModuleContext);
                    }
                });
    }

    /**
     * Logs out whoever is logged in. The reply comes only from the SDK callback, never from this
     * method directly.
     */
    public void jsmethod_logout(final UZModuleContext uzModuleContext) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * Prepares local storage for the given identifier. Start, success and failure are each written
     * through LogUtil before the reply, so one call can be followed through the log.
     */
    public void jsmethod_initStorage(final UZModuleContext uzModuleContext) {
        String identifier = uzModuleContext.optString("identifier");
        LogUtil.logi("initStorage - " + identifier);

        TIMManagerExt.getInstance().initStorage(identifier, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.logi("initStorage err");
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                LogUtil.logi("initStorage success");
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * Reads up to count messages of one conversation from local storage. type defaults to 1 here
     * and is mapped by getConversationType. Example: page one for peer "p" returns 20 messages and
     * records the 20th. The next call with "p" and "continue" true passes that 20th message as the
     * point to go on from. A call for another peer, or without "continue", passes null instead.
     */
    public void jsmethod_getLocalMessage(final UZModuleContext uzModuleContext) {
        final String peer = uzModuleContext.optString("peer");
        int count = uzModuleContext.optInt("count");
        int type = uzModuleContext.optInt("type", 1);
        boolean continueLast = uzModuleContext.optBoolean("continue", false);


        TIMConversation conversation = TIMManager.getInstance().getConversation(getConversationType(type), peer);
        TIMConversationExt conversationExt = new TIMConversationExt(conversation);

        TIMMessage pLastMessage = null;
        //判断上一次的请求是否针对同一conversation
        if (TextUtils.equals(lastLocationMessagePeer, peer) && true == continueLast) {
            pLastMessage = lastLocationMessage;
        }
        conversationExt.getLocalMessage(count, pLastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                //记录这次拉取的最后一条信息
                if (null != timMessages && timMessages.size() > 0) {
                    lastLocationMessagePeer = peer;
                    lastLocationMessage = timMessages.get(timMessages.size() - 1);
                }
                JSONArray array = new JSONArray();
                // A null or empty page leaves the cursor untouched and still answers success with
                // an empty "messages" array. A message whose JSON conversion throws is printed and
                // left out of the array.
                if (null != timMessages && timMessages.size() > 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < timMessages.size(); i++) {
                        // Each SDK message is wrapped in MessageInfo and serialized with Gson, so
                        // the script sees MessageInfo's serialized fields rather than the SDK
                        // object's.
                        MessageInfo messageInfo = new MessageInfo(timMessages.get(i));
                        try {
                            JSONObject messageJob = new JSONObject(gson.toJson(messageInfo));
                            array.put(messageJob);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                HashMap<String, Object> ret = new HashMap<>();
                ret.put("messages", array);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }


    /**
     * Synchronous. A null or empty login user gives the "no login" error; otherwise the reply is
     * {"user": id}.
     */
    public void jsmethod_getLoginUser(final UZModuleContext moduleContext) {
        String loginUser = TIMManager.getInstance().getLoginUser();
        if (!TextUtils.isEmpty(loginUser)) {
            HashMap<String, Object> ret = new HashMap<>();
            ret.put("user", loginUser);
            MouleUtil.succes(moduleContext, ret, true);
        } else {
            MouleUtil.error(moduleContext, "no login");
        }
    }

    /**
     * Synchronous lookup. type is read without an explicit default. The conversation is wrapped in
     * the Conversation bean, serialized with the inherited Gson instance and sent as
     * {"conversation": {...}}.
     */
    public void jsmethod_getConversation(final UZModuleContext moduleContext) {
        String peer = moduleContext.optString("peer");
        int type = moduleContext.optInt("type");
        TIMConversation conversation = TIMManager.getInstance().getConversation(getConversationType(type), peer);

        try {
            JSONObject job = new JSONObject(getGson().toJson(new Conversation(conversation)));

            HashMap<String, Object> ret = new HashMap<>();
            ret.put("conversation", job);
            MouleUtil.succes(moduleContext, ret, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each send method builds one SDK element and passes it to the inherited sendMessage. Along
     * with it go peer, type, onlineMessage (default false) and the push settings parsed from
     * "offlinePushInfo". sendMessage then does the reply. The text is set exactly as given, and an
     * empty string is not rejected.
     */
    public void jsmethod_sendText(final UZModuleContext uzModuleContext) {
        boolean onlineMessage = uzModuleContext.optBoolean("onlineMessage", false);
        String text = uzModuleContext.optString("text");
        String peer = uzModuleContext.optString("peer");
        int type = uzModuleContext.optInt("type");
        JSONObject offlinePushInfo = uzModuleContext.optJSONObject("offlinePushInfo");

        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);

        sendMessage(uzModuleContext, peer, type, textElem, onlineMessage, parseOfflinePushSetting(offlinePushInfo));
    }

    /**
     * The path is checked after makeRealPath and before any stripping: an empty result stops with
     * "imagePath is empty" and nothing is sent. imageLevel defaults to 0.
     */
    public void jsmethod_sendImage(final UZModuleContext uzModuleContext) {
        boolean onlineMessage = uzModuleContext.optBoolean("onlineMessage", false);
        String imagePath = makeRealPath(uzModuleContext.optString("imagePath"));
        JSONObject offlinePushInfo = uzModuleContext.optJSONObject("offlinePushInfo");

        if (TextUtils.isEmpty(imagePath)) {
            MouleUtil.error(uzModuleContext, "imagePath is empty");
            return;
        }
        if (imagePath.startsWith("file://") == true) {
            imagePath = imagePath.substring("file://".length());
        }

        String peer = uzModuleContext.optString("peer");
        int type = uzModuleContext.optInt("type");
        int imageLevel = uzModuleContext.optInt("imageLevel", 0);


        TIMImageElem imageElem = new TIMImageElem();
        imageElem.setPath(imagePath);
        imageElem.setLevel(imageLevel);


        sendMessage(uzModuleContext, peer, type, imageElem, onlineMessage, parseOfflinePushSetting(offlinePushInfo));
    }

    /**
     * index is always set. Face data is attached only when "faceData" is non-empty, after Base64
     * decoding with the DEFAULT flags. Input that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException, which nothing here catches.
     */
    public void jsmethod_sendFace(final UZModuleContext uzModuleContext) {
        boolean onlineMessage = uzModuleContext.optBoolean("onlineMessage", false);
        String peer = uzModuleContext.optString("peer");
        int type = uzModuleContext.optInt("type");
        int index = uzModuleContext.optInt("index");
        String faceData = uzModuleContext.optString("faceData");
        JSONObject offlinePushInfo = uzModuleContext.optJSONObject("offlinePushInfo");

        TIMFaceElem faceElem = new TIMFaceElem();
        faceElem.setIndex(index);
        if (!TextUtils.isEmpty(faceData)) {
            faceElem.setData(Base64.decode(faceData, Base64.DEFAULT));
        }

        sendMessage(uzModuleContext, peer, type, faceElem, onlineMessage, parseOfflinePushSetting(offlinePushInfo));
    }

    public void jsmethod_sendSound(final UZModuleContext uzModuleContext) {
        boolean onlineMessage = uzModuleContext.optBoolean("onlineMessage", false);
        String soundPath = makeRealPath(uzModuleContext.optString("soundPath"));
        JSONObject offlinePushInfo = uzModuleContext.optJSONObject("offlinePushInfo");

        if (TextUtils.isEmpty(soundPath)) {
            MouleUtil.error(uzModuleContext, "soundPath is empty");
            return;
        }
        if (soundPath.startsWith("file://") == true) {
            soundPath = soundPath.substring("file://".length());
        }

        String peer = uzModuleContext.optString("peer");
        int type = uzModuleContext.optInt("type");
        int duration = uzModuleContext.optInt("duration", 0);


        TIMSoundElem soundElem = new TIMSoundElem();
        soundElem.setPath(soundPath);
        soundElem.setDuration(duration);


        sendMessage(uzModuleContext, peer, type, soundElem, onlineMessage, parseOfflinePushSetting(offlinePushInfo));
    }

    /**
     * Longitude and latitude go into the element exactly as optDouble returns them, with no range
     * check, and desc may be empty.
     */
    public void jsmethod_sendLocation(final UZModuleContext uzModuleContext) {
        boolean onlineMessage = uzModuleContext.optBoolean("onlineMessage", false);
        String desc = uzModuleContext.optString("desc");
        String peer = uzModuleContext.optString("peer");
        int type = uzModuleContext.optInt("type");
        double longitude = uzModuleContext.optDouble("longitude");
        double latitude = uzModuleContext.optDouble("latitude");

        JSONObject offlinePushInfo = uzModuleContext.optJSONObject("offlinePushInfo");

        TIMLocationElem locationElem = new TIMLocationElem();
        locationElem.setDesc(desc);
        locationElem.setLongitude(longitude);
        locationElem.setLatitude(latitude);

        sendMessage(uzModuleContext, peer, type, locationElem, onlineMessage, parseOfflinePushSetting(offlinePushInfo));
    }

    /**
     * Uses the same path rules as the image and sound senders. The file name is set only when the
     * value read is non-null, so an empty string still replaces whatever name the element would
     * otherwise carry.
     */
    public void jsmethod_sendFile(final UZModuleContext uzModuleContext){
        boolean onlineMessage = uzModuleContext.optBoolean("onlineMessage", false);
        String filePath = makeRealPath(uzModuleContext.optString("filePath"));
        String fileName = uzModuleContext.optString("fileName");
        JSONObject offlinePushInfo = uzModuleContext.optJSONObject("offlinePushInfo");

        if (TextUtils.isEmpty(filePath)) {
            MouleUtil.error(uzModuleContext, "filePath is empty");
            return;
        }
        if (filePath.startsWith("file://") == true) {
            filePath = filePath.substring("file://".length());
        }

        String peer = uzModuleContext.optString("peer");
        int type = uzModuleContext.optInt("type");

        TIMFileElem fileElem = new TIMFileElem();
        fileElem.setPath(filePath);
        if (null != fileName){
            fileElem.setFileName(fileName);
        }

        sendMessage(uzModuleContext, peer, type, fileElem, onlineMessage, parseOfflinePushSetting(offlinePushInfo));
    }

    /**
     * "data" is Base64-decoded with no emptiness check, so it is required in practice. "desc" is
     * set only when non-empty, and so are "ext" and "sound", which are also Base64-decoded. Any
     * decode failure throws IllegalArgumentException out of this method before sendMessage runs.
     */
    public void jsmethod_sendCustom(UZModuleContext uzModuleContext) {
        boolean onlineMessage = uzModuleContext.optBoolean("onlineMessage", false);
        String data = uzModuleContext.optString("data");
        String desc = uzModuleContext.optString("desc");
        String ext = uzModuleContext.optString("ext");
        String sound = uzModuleContext.optString("sound");
        String peer = uzModuleContext.optString("peer");
        int type = uzModuleContext.optInt("type");
        JSONObject offlinePushInfo = uzModuleContext.optJSONObject("offlinePushInfo");

        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(Base64.decode(data, Base64.DEFAULT));
        if (!TextUtils.isEmpty(desc)) {
            customElem.setDesc(desc);
        }
        if (!TextUtils.isEmpty(ext)) {
            customElem.setExt(Base64.decode(ext, Base64.DEFAULT));
        }
        if (!TextUtils.isEmpty(sound)) {
            customElem.setSound(Base64.decode(sound, Base64.DEFAULT));
        }

        sendMessage(uzModuleContext, peer, type, customElem, onlineMessage, parseOfflinePushSetting(offlinePushInfo));
    }

    /**
     * Each call creates a new MTIMMessageListener around this context and passes it to
     * addMessageListener. No earlier listener is removed here, and no reply is sent.
     */
    public void jsmethod_addNewMessageListener(UZModuleContext uzModuleContext) {
        TIMManager.getInstance().addMessageListener(new MTIMMessageListener(uzModuleContext));
    }

    /**
     * Synchronous snapshot of the conversation list. Each entry becomes a Conversation bean, then
     * JSON; an entry whose conversion throws is printed and dropped. The reply is always success
     * with a "conversations" array, which may be empty.
     */
    public void jsmethod_getConversations(UZModuleContext uzModuleContext) {
        List<TIMConversation> conversationList = TIMManagerExt.getInstance().getConversationList();
        JSONArray array = new JSONArray();
        for (TIMConversation conversation : conversationList) {
            try {
                JSONObject job = new JSONObject(getGson().toJson(new Conversation(conversation)));
                array.put(job);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HashMap<String, Object> ret = new HashMap<>();
        ret.put("conversations", array);
        MouleUtil.succes(uzModuleContext, ret, true);
    }

    /**
     * Pages through one conversation like jsmethod_getLocalMessage, but through getMessage and
     * with its own lastMessagePeer/lastMessage cursor. Here type is read without an explicit
     * default. The cursor moves only on a non-empty page, so an empty page followed by another
     * "continue" call repeats the same starting point.
     */
    public void jsmethod_getMessage(final UZModuleContext uzModuleContext) {
        final String peer = uzModuleContext.optString("peer");
        int count = uzModuleContext.optInt("count");
        int type = uzModuleContext.optInt("type");
        boolean continueLast = uzModuleContext.optBoolean("continue", false);

        TIMConversation conversation = TIMManager.getInstance().getConversation(getConversationType(type), peer);
        TIMConversationExt conversationExt = new TIMConversationExt(conversation);

        TIMMessage pLastMessage = null;
        //判断上一次的请求是否针对同一conversation
        if (TextUtils.equals(lastMessagePeer, peer) && true == continueLast){
            pLastMessage = lastMessage;
        }

        conversationExt.getMessage(count, pLastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                //记录这次拉取的最后一条信息
                if (null != timMessages && timMessages.size() > 0){
                    lastMessagePeer = peer;
                    lastMessage = timMessages.get(timMessages.size() - 1);
                }
                JSONArray array = new JSONArray();
                Gson gson = new Gson();
                // Every returned message is wrapped in MessageInfo and run through a fresh Gson
                // instance, not the inherited getGson one. An entry that fails JSON conversion is
                // skipped.
                for (int i = 0; i < timMessages.size(); i++) {
                    MessageInfo messageInfo = new MessageInfo(timMessages.get(i));
                    try {
                        JSONObject messageJob = new JSONObject(gson.toJson(messageInfo));
                        array.put(messageJob);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                HashMap<String, Object> ret = new HashMap<>();
                ret.put("messages", array);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * delMessage defaults to true, which calls deleteConversationAndLocalMsgs; false calls
     * deleteConversation instead. Both are synchronous and return a boolean. false is reported
     * through MouleUtil.error with a null message, so the script gets no reason text.
     */
    public void jsmethod_deleteConversation(UZModuleContext uzModuleContext) {
        String peer = uzModuleContext.optString("peer");
        int type = uzModuleContext.optInt("type");
        boolean delMessage = uzModuleContext.optBoolean("delMessage", true);

        TIMConversationType timConversationType = getConversationType(type);

        boolean delRet = false;
        if (delMessage == true) {
            delRet = TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(timConversationType, peer);
        } else {
            delRet = TIMManagerExt.getInstance().deleteConversation(timConversationType, peer);
        }

        if (delRet == true) {
            MouleUtil.succes(uzModuleContext);
        } else {
            MouleUtil.error(uzModuleContext, null);
        }
    }

    /**
     * Removes the stored messages of one conversation through the conversation extension. The
     * reply waits for the SDK callback.
     */
    public void jsmethod_deleteLocalMessage(final UZModuleContext uzModuleContext){
        String peer = uzModuleContext.optString("peer");
        int type = uzModuleContext.optInt("type");

        TIMConversation conversation = TIMManager.getInstance().getConversation(getConversationType(type), peer);
        TIMConversationExt conversationExt = new TIMConversationExt(conversation);
        conversationExt.deleteLocalMessage(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }


    /**
     * Synchronous. The unread count comes back as a long under "count", read from the conversation
     * extension at the moment of the call.
     */
    public void jsmethod_getUnReadMessageNum(UZModuleContext uzModuleContext) {
        String peer = uzModuleContext.optString("peer");
        int type = uzModuleContext.optInt("type");

        TIMConversation conversation = TIMManager.getInstance().getConversation(getConversationType(type), peer);
        TIMConversationExt conversationExt = new TIMConversationExt(conversation);

        long unReadMsgCount = conversationExt.getUnreadMessageNum();

        HashMap<String, Object> ret = new HashMap<>();
        ret.put("count", unReadMsgCount);

        MouleUtil.succes(uzModuleContext, ret, true);
    }

    /**
     * Logs the peer, then calls setReadMessage with null in place of a message, so no single
     * message is named. The reply waits for the SDK callback.
     */
    public void jsmethod_setRead(final UZModuleContext uzModuleContext) {
        String peer = uzModuleContext.optString("peer");
        int type = uzModuleContext.optInt("type");


        TIMConversation conversation = TIMManager.getInstance().getConversation(getConversationType(type), peer);
        TIMConversationExt conversationExt = new TIMConversationExt(conversation);

        LogUtil.logi("setRead - " + peer);

        conversationExt.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * Builds CreateGroupParam from groupType and groupName, which are always passed, and adds each
     * optional field only when it is given. groupAddOpt defaults to 2 and is converted by
     * paseAddGroudOpt, except for the "Private" type. faceUrl goes through makeRealPath first. The
     * reply carries the id that the SDK reports.
     */
    public void jsmethod_createGroup(final UZModuleContext uzModuleContext) {
        String groupType = uzModuleContext.optString("groupType");
        String groupName = uzModuleContext.optString("groupName");
        String groupId = uzModuleContext.optString("groupId");
        String notification = uzModuleContext.optString("notification");
        String introduction = uzModuleContext.optString("introduction");
        String faceUrl = makeRealPath(uzModuleContext.optString("faceUrl"));
        int maxMemberNum = uzModuleContext.optInt("maxMemberNum");
        JSONArray members = uzModuleContext.optJSONArray("members");
        JSONObject customInfo = uzModuleContext.optJSONObject("customInfo");
        int groupAddOpt = uzModuleContext.optInt("groupAddOpt", 2);

        List<TIMGroupMemberInfo> memberInfos = new ArrayList<>();
        // Each readable entry of "members" becomes a TIMGroupMemberInfo for that identifier.
        // Unreadable entries are printed and skipped. setMembers is called even when the list ends
        // up empty.
        if (null != members) {
            for (int i = 0; i < members.length(); i++) {
                try {
                    memberInfos.add(new TIMGroupMemberInfo(members.getString(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam(groupType, groupName);
        if (!TextUtils.isEmpty(groupId)) {
            param.setGroupId(groupId);
        }
        if (!TextUtils.isEmpty(notification)) {
            param.setNotification(notification);
        }
        if (!TextUtils.equals("Private", groupType)){
            //Private 不支持 addOption 设置
            param.setAddOption(paseAddGroudOpt(groupAddOpt));
        }
        if (!TextUtils.isEmpty(introduction)) {
            param.setIntroduction(introduction);
        }
        if (!TextUtils.isEmpty(faceUrl)) {
            param.setFaceUrl(faceUrl);
        }
        // Zero or a negative number leaves the maximum unset on the param, so only a positive
        // count is sent.
        if (maxMemberNum > 0) {
            param.setMaxMemberNum(maxMemberNum);
        }
        param.setMembers(memberInfos);

        if (null != customInfo) {
            //遍历设置 customInfo
            Iterator<String> keyIterator = customInfo.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                try {
                    // JSONObject.getString coerces non-string values, so a number 5 is sent as the
                    // text "5". The key order follows customInfo.keys().
                    String value = customInfo.getString(key);
                    // Each value is stored as its UTF-8 bytes. Every Java platform supports
                    // "utf-8", so the UnsupportedEncodingException catch exists only because the
                    // exception is checked.
                    param.setCustomInfo(key, value.getBytes("utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            // createdGroupId is the id the SDK assigned or accepted. It is the way the caller
            // learns the id when "groupId" was left empty.
            @Override
            public void onSuccess(String createdGroupId) {
                HashMap<String, Object> ret = new HashMap<>();
                ret.put("groupId", createdGroupId);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * Invites every readable identifier in "members"; a missing array gives an empty list. On
     * success each SDK result becomes {"member", "result"} in "results". An entry whose put throws
     * is dropped, because array.put sits inside the same try.
     */
    public void jsmethod_inviteGroupMember(final UZModuleContext uzModuleContext) {
        String groupId = uzModuleContext.optString("groupId");
        JSONArray members = uzModuleContext.optJSONArray("members");
        List<String> identifiers = new ArrayList<>();
        if (null != members) {
            for (int i = 0; i < members.length(); i++) {
                try {
                    identifiers.add(members.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        TIMGroupManagerExt.getInstance().inviteGroupMember(groupId, identifiers, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                JSONArray array = new JSONArray();
                for (TIMGroupMemberResult result : timGroupMemberResults) {
                    JSONObject memObj = new JSONObject();
                    try {
                        memObj.put("member", result.getUser());
                        memObj.put("result", result.getResult());
                        array.put(memObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                HashMap<String, Object> ret = new HashMap<>();
                ret.put("results", array);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * Sends a join request with the given reason, which may be empty. The reply reports only
     * whether the SDK call succeeded.
     */
    public void jsmethod_applyJoinGroup(final UZModuleContext uzModuleContext) {
        String groupId = uzModuleContext.optString("groupId");
        String reason = uzModuleContext.optString("reason");
        TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * Leaves the group named by groupId. The reply waits for the SDK callback.
     */
    public void jsmethod_quitGroup(final UZModuleContext uzModuleContext) {
        String groupId = uzModuleContext.optString("groupId");
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * Builds the member list the same way as jsmethod_inviteGroupMember. The reason is attached
     * only when non-empty. Results come back in the same {"member", "result"} shape under
     * "results".
     */
    public void jsmethod_deleteGroupMember(final UZModuleContext uzModuleContext) {
        String groupId = uzModuleContext.optString("groupId");
        JSONArray members = uzModuleContext.optJSONArray("members");
        String reason = uzModuleContext.optString("reason");

        List<String> identifiers = new ArrayList<>();
        if (null != members) {
            for (int i = 0; i < members.length(); i++) {
                try {
                    identifiers.add(members.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        TIMGroupManagerExt.DeleteMemberParam param = new TIMGroupManagerExt.DeleteMemberParam(groupId, identifiers);
        if (!TextUtils.isEmpty(reason)) {
            param.setReason(reason);
        }
        TIMGroupManagerExt.getInstance().deleteGroupMember(param, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                JSONArray array = new JSONArray();
                for (TIMGroupMemberResult result : timGroupMemberResults) {
                    JSONObject memObj = new JSONObject();
                    try {
                        memObj.put("member", result.getUser());
                        memObj.put("result", result.getResult());
                        array.put(memObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                HashMap<String, Object> ret = new HashMap<>();
                ret.put("results", array);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * Returns {"member", "joinTime", "role"} for each member under "members". Here members.put
     * sits outside the try, so an object whose later put throws is still added with the keys set
     * before the failure.
     */
    public void jsmethod_getGroupMembers(final UZModuleContext uzModuleContext) {
        String groupId = uzModuleContext.optString("groupId");
        TIMGroupManagerExt.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                JSONArray members = new JSONArray();

                for (TIMGroupMemberInfo memberInfo : timGroupMemberInfos) {
                    JSONObject memObj = new JSONObject();
                    try {
                        memObj.put("member", memberInfo.getUser());
                        memObj.put("joinTime", memberInfo.getJoinTime());
                        memObj.put("role", memberInfo.getRole());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    members.put(memObj);
                }

                HashMap<String, Object> ret = new HashMap<>();
                ret.put("members", members);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * Each group becomes {"groupId", "groupName", "groupType", "faceUrl", "isSilenceAll"}. As in
     * getGroupMembers, a partly filled object is still added when a put throws.
     */
    public void jsmethod_getGroupList(final UZModuleContext uzModuleContext) {
        TIMGroupManagerExt.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
                JSONArray groups = new JSONArray();

                for (TIMGroupBaseInfo groupInfo : timGroupBaseInfos) {
                    JSONObject groupObj = new JSONObject();
                    try {
                        groupObj.put("groupId", groupInfo.getGroupId());
                        groupObj.put("groupName", groupInfo.getGroupName());
                        groupObj.put("groupType", groupInfo.getGroupType());
                        groupObj.put("faceUrl", groupInfo.getFaceUrl());
                        groupObj.put("isSilenceAll", groupInfo.isSilenceAll());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    groups.put(groupObj);
                }

                HashMap<String, Object> ret = new HashMap<>();
                ret.put("groups", groups);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * Deletes the group by id. Success or the SDK error is reported from its callback.
     */
    public void jsmethod_deleteGroup(final UZModuleContext uzModuleContext){
        String groupId = uzModuleContext.optString("groupId");

        TIMGroupManager.getInstance().deleteGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }


    /**
     * Hands ownership of groupId to identifier. The reply comes from the SDK callback with no
     * data.
     */
    public void jsmethod_modifyGroupOwner(final UZModuleContext uzModuleContext){
        String groupId = uzModuleContext.optString("groupId");
        String identifier = uzModuleContext.optString("identifier");
        TIMGroupManagerExt.getInstance().modifyGroupOwner(groupId, identifier, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * A missing "groupIds" gives an empty id list through parseJsonToList. Each result carries the
     * listed fields, plus "lastMsg" as MessageInfo JSON when the group has a last message.
     * "lastMsg" is put last, so if its conversion throws, the group object is still added with
     * every other field.
     */
    public void jsmethod_getGroupDetailInfo(final UZModuleContext uzModuleContext) {
        JSONArray groupIds = uzModuleContext.optJSONArray("groupIds");
        List<String> groups = parseJsonToList(groupIds);

        TIMGroupManager.getInstance().getGroupInfo(groups, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                JSONArray array = new JSONArray();
                for (TIMGroupDetailInfoResult detailInfoResult : timGroupDetailInfoResults) {
                    JSONObject groupInfo = new JSONObject();
                    try {
                        groupInfo.put("groupId", detailInfoResult.getGroupId());
                        groupInfo.put("groupName", detailInfoResult.getGroupName());
                        groupInfo.put("groupOwner", detailInfoResult.getGroupOwner());
                        groupInfo.put("createTime", detailInfoResult.getCreateTime());
                        groupInfo.put("lastInfoTime", detailInfoResult.getLastInfoTime());
                        groupInfo.put("lastMsgTime", detailInfoResult.getLastMsgTime());
                        groupInfo.put("memberNum", detailInfoResult.getMemberNum());
                        groupInfo.put("maxMemberNum", detailInfoResult.getMaxMemberNum());
                        groupInfo.put("groupIntroduction", detailInfoResult.getGroupIntroduction());
                        groupInfo.put("faceUrl", detailInfoResult.getFaceUrl());
                        groupInfo.put("groupType", detailInfoResult.getGroupType());
                        groupInfo.put("onlineMemberNum", detailInfoResult.getOnlineMemberNum());
                        groupInfo.put("isSilenceAll", detailInfoResult.isSilenceAll());
                        groupInfo.put("groupNotification", detailInfoResult.getGroupNotification());

                        if (null != detailInfoResult.getLastMsg()) {
                            MessageInfo messageInfo = new MessageInfo(detailInfoResult.getLastMsg());

                            JSONObject messateObj = new JSONObject(getGson().toJson(messageInfo));
                            groupInfo.put("lastMsg", messateObj);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(groupInfo);
                }

                HashMap<String, Object> ret = new HashMap<>();
                ret.put("groupInfos", array);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }


    /**
     * Makes the same getGroupInfo call as jsmethod_getGroupDetailInfo and returns the same fields
     * under the same "groupInfos" key, but never includes "lastMsg".
     */
    public void jsmethod_getGroupPublicInfo(final UZModuleContext uzModuleContext){
        JSONArray groupIds = uzModuleContext.optJSONArray("groupIds");
        List<String> groups = parseJsonToList(groupIds);

        TIMGroupManager.getInstance().getGroupInfo(groups, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                JSONArray array = new JSONArray();
                for (TIMGroupDetailInfoResult detailInfoResult : timGroupDetailInfoResults) {
                    JSONObject groupInfo = new JSONObject();
                    try {
                        groupInfo.put("groupId", detailInfoResult.getGroupId());
                        groupInfo.put("groupName", detailInfoResult.getGroupName());
                        groupInfo.put("groupOwner", detailInfoResult.getGroupOwner());
                        groupInfo.put("createTime", detailInfoResult.getCreateTime());
                        groupInfo.put("lastInfoTime", detailInfoResult.getLastInfoTime());
                        groupInfo.put("lastMsgTime", detailInfoResult.getLastMsgTime());
                        groupInfo.put("memberNum", detailInfoResult.getMemberNum());
                        groupInfo.put("maxMemberNum", detailInfoResult.getMaxMemberNum());
                        groupInfo.put("groupIntroduction", detailInfoResult.getGroupIntroduction());
                        groupInfo.put("faceUrl", detailInfoResult.getFaceUrl());
                        groupInfo.put("groupType", detailInfoResult.getGroupType());
                        groupInfo.put("onlineMemberNum", detailInfoResult.getOnlineMemberNum());
                        groupInfo.put("isSilenceAll", detailInfoResult.isSilenceAll());
                        groupInfo.put("groupNotification", detailInfoResult.getGroupNotification());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(groupInfo);
                }

                HashMap<String, Object> ret = new HashMap<>();
                ret.put("groupInfos", array);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * The reply keys are "megFlag" for getMsgFlag and "rule" for getRole, spelled as they stand,
     * so scripts must read those exact names. A put that throws leaves the remaining keys out, but
     * the reply is still sent.
     */
    public void jsmethod_getSelfInfoInGroup(final UZModuleContext uzModuleContext) {
        String groupId = uzModuleContext.optString("groupId");
        TIMGroupManagerExt.getInstance().getSelfInfo(groupId, new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                JSONObject infoObj = new JSONObject();
                try {
                    infoObj.put("joinTime", timGroupSelfInfo.getJoinTime());
                    infoObj.put("megFlag", timGroupSelfInfo.getMsgFlag());
                    infoObj.put("msgSeq", timGroupSelfInfo.getMsgSeq());
                    infoObj.put("nameCard", timGroupSelfInfo.getNameCard());
                    infoObj.put("rule", timGroupSelfInfo.getRole());
                    infoObj.put("silenceSeconds", timGroupSelfInfo.getSilenceSeconds());
                    infoObj.put("tinyId", timGroupSelfInfo.getTinyId());
                    infoObj.put("user", timGroupSelfInfo.getUser());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                HashMap<String, Object> ret = new HashMap<>();
                ret.put("info", infoObj);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * A missing "identifiers" gives an empty list. Each member object uses the same keys,
     * "megFlag" and "rule" included, as jsmethod_getSelfInfoInGroup, and all of them go out under
     * "infos".
     */
    public void jsmethod_getGroupMembersInfo(final UZModuleContext uzModuleContext) {
        String groupId = uzModuleContext.optString("groupId");
        JSONArray identifiers = uzModuleContext.optJSONArray("identifiers");
        List<String> idList = parseJsonToList(identifiers);

        TIMGroupManagerExt.getInstance().getGroupMembersInfo(groupId, idList, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                JSONArray array = new JSONArray();
                for (TIMGroupMemberInfo groupMemberInfo : timGroupMemberInfos) {
                    JSONObject infoObj = new JSONObject();
                    try {
                        infoObj.put("joinTime", groupMemberInfo.getJoinTime());
                        infoObj.put("megFlag", groupMemberInfo.getMsgFlag());
                        infoObj.put("msgSeq", groupMemberInfo.getMsgSeq());
                        infoObj.put("nameCard", groupMemberInfo.getNameCard());
                        infoObj.put("rule", groupMemberInfo.getRole());
                        infoObj.put("silenceSeconds", groupMemberInfo.getSilenceSeconds());
                        infoObj.put("tinyId", groupMemberInfo.getTinyId());
                        infoObj.put("user", groupMemberInfo.getUser());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(infoObj);

                }
                HashMap<String, Object> ret = new HashMap<>();
                ret.put("infos", array);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * Starts from the groupId alone and adds only the fields the caller sent. Empty strings and a
     * non-positive maxMemberNum are skipped. groupAddOpt uses -1 to mean absent: 0 is converted
     * and sent, and -1 or an omitted key is not.
     */
    public void jsmethod_modifyGroupInfo(final UZModuleContext uzModuleContext) {
        String groupId = uzModuleContext.optString("groupId");
        String groupName = uzModuleContext.optString("groupName");
        String notification = uzModuleContext.optString("notification");
        String introduction = uzModuleContext.optString("introduction");
        String faceUrl = makeRealPath(uzModuleContext.optString("faceUrl"));
        int groupAddOpt = uzModuleContext.optInt("groupAddOpt", -1);
        int maxMemberNum = uzModuleContext.optInt("maxMemberNum");
        boolean visable = uzModuleContext.optBoolean("visable");
        boolean silenceAll = uzModuleContext.optBoolean("silenceAll");

        TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(groupId);
        if (!TextUtils.isEmpty(groupName)) {
            param.setGroupName(groupName);
        }
        if (!TextUtils.isEmpty(notification)) {
            param.setNotification(notification);
        }
        if (!TextUtils.isEmpty(introduction)) {
            param.setIntroduction(introduction);
        }
        if (!TextUtils.isEmpty(faceUrl)) {
            param.setFaceUrl(faceUrl);
        }
        if (groupAddOpt != -1) {
            param.setAddOption(paseAddGroudOpt(groupAddOpt));
        }
        if (maxMemberNum > 0) {
            param.setMaxMemberNum(maxMemberNum);
        }
        // visable and silenceAll are sent only when given, so an omitted one keeps the current setting.
        if (!uzModuleContext.isNull("visable")) {
            param.setVisable(visable);
        }
        if (!uzModuleContext.isNull("silenceAll")) {
            param.setSilenceAll(silenceAll);
        }

        TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * roleType defaults to 2 and goes into setRoleType as a raw int, with no mapping. Only the
     * role is changed on this param.
     */
    public void jsmethod_modifyMemberRoleType(final UZModuleContext uzModuleContext) {
        String groupId = uzModuleContext.optString("groupId");
        String identifier = uzModuleContext.optString("identifier");
        int roleType = uzModuleContext.optInt("roleType", 2);

        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, identifier);
        param.setRoleType(roleType);

        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * The "silence" int is passed to setSilence unchanged, with no default given and no range
     * check.
     */
    public void jsmethod_modifyMemberSilence(final UZModuleContext uzModuleContext) {
        String groupId = uzModuleContext.optString("groupId");
        String identifier = uzModuleContext.optString("identifier");
        int silence = uzModuleContext.optInt("silence");

        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, identifier);
        param.setSilence(silence);

        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * nameCard is set unconditionally, so an omitted or empty value is sent as an empty string
     * rather than skipped.
     */
    public void jsmethod_modifyMemberNameCard(final UZModuleContext uzModuleContext) {
        String groupId = uzModuleContext.optString("groupId");
        String identifier = uzModuleContext.optString("identifier");
        String nameCard = uzModuleContext.optString("nameCard");

        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, identifier);
        param.setNameCard(nameCard);

        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }


    /**
     * The key read is "reciveOpt", spelled as it stands, with default 2. parseReciveOpt maps it to
     * a TIMGroupReceiveMessageOpt before it is put on the member param.
     */
    public void jsmethod_setReceiveMessageOpt(final UZModuleContext uzModuleContext) {
        int reciveOpt = uzModuleContext.optInt("reciveOpt", 2);
        String groupId = uzModuleContext.optString("groupId");
        String identifier = uzModuleContext.optString("identifier");

        TIMGroupReceiveMessageOpt opt = parseReciveOpt(reciveOpt);

        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, identifier);
        param.setReceiveMessageOpt(opt);

        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * timestamp defaults to 0 and numPerPage is passed as read. The reply carries three meta
     * values under "nxtStartTimestamp", "rportedTimestamp" and "uReadCount", spelled as they
     * stand. Each pending item becomes GroupPendencyItem JSON under "pendencys", and an item that
     * fails conversion is skipped.
     */
    public void jsmethod_getGroupPendencyList(final UZModuleContext uzModuleContext) {
        long timestamp = uzModuleContext.optLong("timestamp", 0);
        int numPerPage = uzModuleContext.optInt("numPerPage");

        TIMGroupPendencyGetParam param = new TIMGroupPendencyGetParam();
        param.setTimestamp(timestamp);
        param.setNumPerPage(numPerPage);

        TIMGroupManagerExt.getInstance().getGroupPendencyList(param, new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(TIMGroupPendencyListGetSucc timGroupPendencyListGetSucc) {
                HashMap<String, Object> ret = new HashMap<>();

                TIMGroupPendencyMeta pencencyMeta = timGroupPendencyListGetSucc.getPendencyMeta();

                ret.put("nxtStartTimestamp", pencencyMeta.getNextStartTimestamp());
                ret.put("rportedTimestamp", pencencyMeta.getReportedTimestamp());
                ret.put("uReadCount", pencencyMeta.getUnReadCount());

                JSONArray pendencys = new JSONArray();
                for (TIMGroupPendencyItem item : timGroupPendencyListGetSucc.getPendencies()) {
                    try {
                        JSONObject itemObj = new JSONObject(getGson().toJson(new GroupPendencyItem(item)));
                        pendencys.put(itemObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ret.put("pendencys", pendencys);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * Passes the timestamp, default 0, to reportGroupPendency. The reply comes from the SDK
     * callback.
     */
    public void jsmethod_reportGroupPendency(final UZModuleContext uzModuleContext) {
        long timestamp = uzModuleContext.optLong("timestamp", 0);
        TIMGroupManagerExt.getInstance().reportGroupPendency(timestamp, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * Fetches the pending list again with the given timestamp and numPerPage, then accepts or
     * refuses each item that some "doPendency" entry matches. The reply is always success once
     * every started call has answered. A failed accept or refuse only leaves its id out of
     * "succeedIds". If the fetch itself fails, errorCallback replies instead.
     */
    public void jsmethod_doGroupPendency(final UZModuleContext uzModuleContext) {
        long timestamp = uzModuleContext.optLong("timestamp", 0);
        int numPerPage = uzModuleContext.optInt("numPerPage");
        JSONArray doPendency = uzModuleContext.optJSONArray("doPendency");

        TIMGroupPendencyGetParam param = new TIMGroupPendencyGetParam();
        param.setTimestamp(timestamp);
        param.setNumPerPage(numPerPage);

        TIMGroupManagerExt.getInstance().getGroupPendencyList(param, new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(TIMGroupPendencyListGetSucc timGroupPendencyListGetSucc) {
                final HashMap<String, Object> ret = new HashMap<>();
                // succeedIds belongs to this call. It is filled inside the accept/refuse
                // callbacks, and the result goes out when the last of them has answered.
                final JSONArray succeedIds = new JSONArray();
                // The counter starts at 1 for this loop's own share. Example: two matches raise it
                // to 3. Their two callbacks bring it to 1, and the final answered call brings it
                // to 0 and replies, in whatever order these happen. With no match, it goes from 1
                // to 0 at once and replies with an empty "succeedIds".
                final AtomicInteger waiting = new AtomicInteger(1);
                ret.put("succeedIds", succeedIds);
                List<TIMGroupPendencyItem> pendencies = timGroupPendencyListGetSucc.getPendencies();
                for (TIMGroupPendencyItem item : pendencies) {

                    // Every pending item is compared with every entry, so the work is items times
                    // entries. A missing "doPendency" skips the inner loop, and "addTimer" and the
                    // other missing keys fall back to JSONObject defaults such as 0 and "".
                    for (int i = 0; doPendency != null && i < doPendency.length(); i++) {
                        JSONObject pendencyJson = doPendency.optJSONObject(i);

                        String pendencyId = pendencyJson.optString("id");
                        String groupId = pendencyJson.optString("groupId");
                        String toUser = pendencyJson.optString("toUser");
                        long addTimer = pendencyJson.optLong("addTimer");
                        String handledMsg = pendencyJson.optString("handledMsg");
                        boolean accept = pendencyJson.optBoolean("accept");


                        // Matching uses groupId, toUser and add time only. The entry's "id" plays
                        // no part in the match; it is only what gets reported back in
                        // "succeedIds".
                        if (TextUtils.equals(groupId, item.getGroupId())
                                && TextUtils.equals(toUser, item.getToUser())
                                && item.getAddTime() == addTimer
                                ) {
                            // Incremented before accept or refuse starts. A callback that answers
                            // at once cannot then bring the count to zero while later matches are
                            // still to be started.
                            waiting.incrementAndGet();
                            if (accept) {
                                // The callback is built with the entry's "id". On success that id
                                // goes into succeedIds; on error it is dropped, and the count
                                // still goes down so the reply is not held back.
                                item.accept(handledMsg, new DoGroupPendencyCallback(pendencyId) {
                                    @Override
                                    public void onError(int code, String desc) {
                                        answered(waiting, uzModuleContext, ret);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        succeedIds.put(id);
                                        answered(waiting, uzModuleContext, ret);
                                    }
                                });
                            } else {
                                item.refuse(handledMsg, new DoGroupPendencyCallback(pendencyId) {
                                    @Override
                                    public void onError(int code, String desc) {
                                        answered(waiting, uzModuleContext, ret);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        succeedIds.put(id);
                                        answered(waiting, uzModuleContext, ret);
                                    }
                                });
                            }

                        }
                    }
                }

                // Releases the starting share of 1 once every match has been started. Until this
                // runs, no callback can bring the count to zero.
                answered(waiting, uzModuleContext, ret);
            }
        });
    }

    /** Counts one answer of doGroupPendency down; the last one sends the result. */
    private static void answered(AtomicInteger waiting, UZModuleContext uzModuleContext, HashMap<String, Object> ret) {
        // Only the decrement that reaches exactly 0 replies. AtomicInteger gives each decrement a
        // distinct value whichever thread it runs on, so exactly one caller sees 0.
        if (waiting.decrementAndGet() == 0) {
            MouleUtil.succes(uzModuleContext, ret, true);
        }
    }

    /**
     * Fetches the logged-in user's profile through the SDK, wraps it in MUserProfile and returns
     * its JSON under "selfProfile". A conversion failure still replies success, with an empty map.
     */
    public void jsmethod_getRemoteSelfProfile(final UZModuleContext uzModuleContext) {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                MUserProfile userProfile = new MUserProfile(timUserProfile);
                HashMap<String, Object> profileJob = new HashMap<>();
                try {
                    JSONObject object = new JSONObject(getGson().toJson(userProfile));
                    profileJob.put("selfProfile", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                MouleUtil.succes(uzModuleContext, profileJob, true);
            }
        });
    }

    /**
     * Synchronous read of the cached own profile. The SDK's TIMUserProfile is serialized directly
     * with Gson, so its JSON follows that class's fields rather than MUserProfile's. A null
     * profile gives the "local selfProfile empty" error.
     */
    public void jsmethod_getLocalSelfProfile(final UZModuleContext uzModuleContext) {
        TIMUserProfile timUserProfile = TIMFriendshipManager.getInstance().querySelfProfile();
        if (null != timUserProfile) {
            HashMap<String, Object> profileJob = new HashMap<>();
            try {
                JSONObject object = new JSONObject(getGson().toJson(timUserProfile));
                profileJob.put("selfProfile", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MouleUtil.succes(uzModuleContext, profileJob, true);
        } else {
            MouleUtil.error(uzModuleContext, "local selfProfile empty");
        }
    }

    /**
     * forceUpdate defaults to false. A missing "users" gives an empty id list. Each profile
     * becomes MUserProfile JSON, and the whole array is returned under the key "selfProfiles".
     */
    public void jsmethod_getUsersProfile(final UZModuleContext uzModuleContext) {

        boolean forceUpdate = uzModuleContext.optBoolean("forceUpdate", false);
        JSONArray users = uzModuleContext.optJSONArray("users");
        List<String> userIdList = parseJsonToList(users);

        TIMFriendshipManager.getInstance().getUsersProfile(userIdList, forceUpdate, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                JSONArray profiles = new JSONArray();
                for (TIMUserProfile profile : timUserProfiles) {
                    MUserProfile userProfile = new MUserProfile(profile);
                    try {
                        JSONObject object = new JSONObject(getGson().toJson(userProfile));
                        profiles.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                HashMap<String, Object> ret = new HashMap<>();
                ret.put("selfProfiles", profiles);

                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * Synchronous cache lookup for one user, serialized like jsmethod_getLocalSelfProfile and
     * returned under "selfProfile". For user "u1", a miss gives the error text "getu1profile
     * error", since no spaces are added around the name.
     */
    public void jsmethod_getUserLocalProfile(final UZModuleContext moduleContext) {
        String user = moduleContext.optString("user");
        TIMUserProfile timUserProfile = TIMFriendshipManager.getInstance().queryUserProfile(user);

        if (null != timUserProfile) {
            HashMap<String, Object> profileJob = new HashMap<>();
            try {
                JSONObject object = new JSONObject(getGson().toJson(timUserProfile));
                profileJob.put("selfProfile", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MouleUtil.succes(moduleContext, profileJob, true);
        } else {
            MouleUtil.error(moduleContext, "get" + user + "profile error");
        }
    }

    /**
     * parseSelfProfile turns the context into the field map. The map is sent as built, and the SDK
     * callback decides the reply.
     */
    public void jsmethod_modifySelfProfile(final UZModuleContext uzModuleContext) {
        HashMap<String, Object> profile = parseSelfProfile(uzModuleContext);

        TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }


    /**
     * Each friend becomes FriendInfo JSON under "friends". Entries whose conversion fails are
     * skipped, and the reply is success either way.
     */
    public void jsmethod_getFriendList(final UZModuleContext uzModuleContext) {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMFriend> timFriends) {
                JSONArray friendArray = new JSONArray();
                for (TIMFriend timFriend : timFriends) {
                    try {
                        JSONObject job = new JSONObject(getGson().toJson(new FriendInfo(timFriend)));
                        friendArray.put(job);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                HashMap<String, Object> ret = new HashMap<>();
                ret.put("friends", friendArray);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * The remark is read from the key "remake", spelled as it stands, and is stored under
     * "Tag_SNS_IM_Remark" only when non-empty. When "group" is present, even as an empty array,
     * its list goes under "Tag_SNS_IM_Group". With neither, an empty map is sent.
     */
    public void jsmethod_modifyFriend(final UZModuleContext uzModuleContext) {
        String identifier = uzModuleContext.optString("identifier");
        String remark = uzModuleContext.optString("remake");
        JSONArray group = uzModuleContext.optJSONArray("group");

        HashMap<String, Object> profile = new HashMap<>();
        if (!TextUtils.isEmpty(remark)) {
            profile.put("Tag_SNS_IM_Remark", remark);
        }
        if (null != group) {
            List<String> groupList = parseJsonToList(group);
            profile.put("Tag_SNS_IM_Group", groupList);
        }

        TIMFriendshipManager.getInstance().modifyFriend(identifier, profile, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * getAddFriendRequest builds the request from the context. The reply holds the SDK's
     * resultCode and identifier for the one added user.
     */
    public void jsmethod_addFriend(final UZModuleContext uzModuleContext) {

        TIMFriendRequest request = getAddFriendRequest(uzModuleContext);

        TIMFriendshipManager.getInstance().addFriend(request, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(TIMFriendResult timFriendResult) {
                HashMap<String, Object> ret = new HashMap<>();
                ret.put("resultCode", timFriendResult.getResultCode());
                ret.put("identifier", timFriendResult.getIdentifier());
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * delBoth false passes type 1 and delBoth true passes type 2. Per-user results are handed to
     * doFriendListCallBack, which replies.
     */
    public void jsmethod_deleteFriends(final UZModuleContext uzModuleContext) {
        JSONArray jIdentifiers = uzModuleContext.optJSONArray("identifiers");
        boolean delBoth = uzModuleContext.optBoolean("delBoth", false);
        List<String> identifiers = parseJsonToList(jIdentifiers);
        int type = 1;
        if (true == delBoth) {
            type = 2;
        }
        TIMFriendshipManager.getInstance().deleteFriends(identifiers, type, new TIMValueCallBack<List<TIMFriendResult>>() {

            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                doFriendListCallBack(timFriendResults, uzModuleContext);
            }
        });
    }

    /**
     * responseType is passed through as a raw int, and the remark is set even when empty. The
     * reply carries resultCode and identifier.
     */
    public void jsmethod_doResponse(final UZModuleContext uzModuleContext) {
        String identifier = uzModuleContext.optString("identifier");
        String remark = uzModuleContext.optString("remark");
        int responseType = uzModuleContext.optInt("responseType");

        TIMFriendResponse response = new TIMFriendResponse();
        response.setIdentifier(identifier);
        response.setRemark(remark);
        response.setResponseType(responseType);

        TIMFriendshipManager.getInstance().doResponse(response, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(TIMFriendResult timFriendResult) {
                HashMap<String, Object> ret = new HashMap<>();
                ret.put("resultCode", timFriendResult.getResultCode());
                ret.put("identifier", timFriendResult.getIdentifier());
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * The pending-type value is read from the key "dencyGetType", spelled as it stands. The reply
     * returns "seq", "timestamp" and "unReadCount" beside the list of PendencyItem JSON under
     * "pendencyList".
     */
    public void jsmethod_getPendencyList(final UZModuleContext uzModuleContext) {
        long seq = uzModuleContext.optLong("seq");
        long timestamp = uzModuleContext.optLong("timestamp");
        int numPerPage = uzModuleContext.optInt("numPerPage");
        int pendencyType = uzModuleContext.optInt("dencyGetType");

        TIMFriendPendencyRequest request = new TIMFriendPendencyRequest();
        request.setNumPerPage(numPerPage);
        request.setSeq(seq);
        request.setTimestamp(timestamp);
        request.setTimPendencyGetType(pendencyType);

        TIMFriendshipManager.getInstance().getPendencyList(request, new TIMValueCallBack<TIMFriendPendencyResponse>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(TIMFriendPendencyResponse timFriendPendencyResponse) {
                JSONArray pendencys = new JSONArray();
                List<TIMFriendPendencyItem> items = timFriendPendencyResponse.getItems();
                for (TIMFriendPendencyItem item : items) {
                    try {
                        JSONObject itemObj = new JSONObject(getGson().toJson(new PendencyItem(item)));
                        pendencys.put(itemObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                HashMap<String, Object> ret = new HashMap<>();
                ret.put("seq", timFriendPendencyResponse.getSeq());
                ret.put("timestamp", timFriendPendencyResponse.getTimestamp());
                ret.put("unReadCount", timFriendPendencyResponse.getUnreadCnt());
                ret.put("pendencyList", pendencys);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * Reads the same "dencyGetType" key as jsmethod_getPendencyList. A missing "users" gives an
     * empty list, and the results are answered by doFriendListCallBack.
     */
    public void jsmethod_deletePendency(final UZModuleContext uzModuleContext) {
        int pencdencyType = uzModuleContext.optInt("dencyGetType");
        JSONArray users = uzModuleContext.optJSONArray("users");

        List<String> userIdList = parseJsonToList(users);

        TIMFriendshipManager.getInstance().deletePendency(pencdencyType, userIdList, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                doFriendListCallBack(timFriendResults, uzModuleContext);
            }
        });
    }

    /**
     * Every entry is read as a string. An entry that cannot be read is logged and skipped. A null
     * jArray gives an empty list.
     */
    private List<String> parseJsonToList(JSONArray jArray) {
        List<String> identifiers = new ArrayList<>();
        for (int i = 0; jArray != null && i < jArray.length(); i++) {
            try {
                identifiers.add(jArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return identifiers;
    }

    /**
     * Reports the given timestamp to the friendship manager. The reply has no data.
     */
    public void jsmethod_pendencyReport(final UZModuleContext uzModuleContext) {
        long timestamp = uzModuleContext.optLong("timestamp");
        TIMFriendshipManager.getInstance().pendencyReport(timestamp, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * A missing "users" array becomes an empty list. The per-user results go to
     * doFriendListCallBack.
     */
    public void jsmethod_addBlackList(final UZModuleContext uzModuleContext) {
        JSONArray usersJArray = uzModuleContext.optJSONArray("users");
        List<String> userList = parseJsonToList(usersJArray);

        TIMFriendshipManager.getInstance().addBlackList(userList, new TIMValueCallBack<List<TIMFriendResult>>() {

            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                doFriendListCallBack(timFriendResults, uzModuleContext);
            }
        });
    }

    /**
     * Mirrors jsmethod_addBlackList with deleteBlackList, and replies through doFriendListCallBack
     * as well.
     */
    public void jsmethod_deleteBlackList(final UZModuleContext uzModuleContext) {
        JSONArray usersJArray = uzModuleContext.optJSONArray("users");
        List<String> userList = parseJsonToList(usersJArray);
        TIMFriendshipManager.getInstance().deleteBlackList(userList, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                doFriendListCallBack(timFriendResults, uzModuleContext);
            }
        });
    }

    /**
     * Each blacklisted entry is a TIMFriend wrapped in FriendInfo, the same bean the friend list
     * uses. They are returned under "blacks".
     */
    public void jsmethod_getBlackList(final UZModuleContext uzModuleContext) {
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMFriend> timFriends) {
                JSONArray friendArray = new JSONArray();
                for (TIMFriend friend : timFriends) {
                    try {
                        JSONObject object = new JSONObject(getGson().toJson(new FriendInfo(friend)));
                        friendArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                HashMap<String, Object> ret = new HashMap<>();
                ret.put("blacks", friendArray);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * The SDK takes group names first and identifiers second, the reverse of the order read here.
     * Either array may be missing and then gives an empty list.
     */
    public void jsmethod_createFriendGroup(final UZModuleContext uzModuleContext) {
        JSONArray jIdentifies = uzModuleContext.optJSONArray("identifiers");
        JSONArray jNames = uzModuleContext.optJSONArray("groupNames");

        List<String> identifies = parseJsonToList(jIdentifies);
        List<String> names = parseJsonToList(jNames);

        TIMFriendshipManager.getInstance().createFriendGroup(names, identifies, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                doFriendListCallBack(timFriendResults, uzModuleContext);
            }
        });
    }

    /**
     * Deletes every readable name in "groupNames". The reply has no data.
     */
    public void jsmethod_deleteFriendGroup(final UZModuleContext uzModuleContext) {
        JSONArray jNames = uzModuleContext.optJSONArray("groupNames");
        List<String> names = parseJsonToList(jNames);

        TIMFriendshipManager.getInstance().deleteFriendGroup(names, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * Adds the listed identifiers to the one named group. Results are answered through
     * doFriendListCallBack.
     */
    public void jsmethod_addFriendsToFriendGroup(final UZModuleContext uzModuleContext) {
        String groupName = uzModuleContext.optString("groupName");
        JSONArray jNames = uzModuleContext.optJSONArray("identifiers");

        List<String> names = parseJsonToList(jNames);

        TIMFriendshipManager.getInstance().addFriendsToFriendGroup(groupName, names, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                doFriendListCallBack(timFriendResults, uzModuleContext);
            }
        });
    }


    /**
     * Same inputs as jsmethod_addFriendsToFriendGroup, removing instead of adding.
     */
    public void jsmethod_deleteFriendsFromFriendGroup(final UZModuleContext uzModuleContext) {
        String groupName = uzModuleContext.optString("groupName");
        JSONArray jNames = uzModuleContext.optJSONArray("identifiers");
        List<String> names = parseJsonToList(jNames);

        TIMFriendshipManager.getInstance().deleteFriendsFromFriendGroup(groupName, names, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                doFriendListCallBack(timFriendResults, uzModuleContext);
            }
        });
    }

    /**
     * Both names are passed exactly as read, empty strings included.
     */
    public void jsmethod_renameFriendGroup(final UZModuleContext uzModuleContext) {
        String oldName = uzModuleContext.optString("oldName");
        String newName = uzModuleContext.optString("newName");

        TIMFriendshipManager.getInstance().renameFriendGroup(oldName, newName, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * A missing "groupNames" passes null, while an empty array passes an empty list. Each group
     * becomes GroupFriends JSON under "groups".
     */
    public void jsmethod_getFriendGroups(final UZModuleContext uzModuleContext) {
        JSONArray jNames = uzModuleContext.optJSONArray("groupNames");
        List<String> names = null;
        if (null != jNames) {
            names = parseJsonToList(jNames);
        }

        TIMFriendshipManager.getInstance().getFriendGroups(names, new TIMValueCallBack<List<TIMFriendGroup>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMFriendGroup> timFriendGroups) {

                JSONArray groups = new JSONArray();

                for (TIMFriendGroup friendGroup : timFriendGroups) {
                    GroupFriends friends = new GroupFriends(friendGroup);
                    try {
                        JSONObject friendsObj = new JSONObject(getGson().toJson(friends));
                        groups.put(friendsObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                HashMap<String, Object> ret = new HashMap<>();
                ret.put("groups", groups);
                MouleUtil.succes(uzModuleContext, ret, true);
            }
        });
    }

    /**
     * enabled defaults to true. For each sound, an empty value leaves its setter uncalled, and the
     * literal text "null" sets it to null. Any other value goes through makeRealPath and
     * Uri.parse. setOfflinePushSettings returns nothing here, so success is always replied.
     */
    public void jsmethod_setOfflinePushSettings(final UZModuleContext moduleContext) {
        boolean enabled = moduleContext.optBoolean("enabled", true);
        String c2cMsgRemindSound = moduleContext.optString("c2cMsgRemindSound");
        String groupMsgRemindSound = moduleContext.optString("groupMsgRemindSound");

        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(enabled);
        if (!TextUtils.isEmpty(c2cMsgRemindSound)) {
            if (TextUtils.equals("null", c2cMsgRemindSound)) {
                settings.setC2cMsgRemindSound(null);
            } else {
                settings.setC2cMsgRemindSound(Uri.parse(makeRealPath(c2cMsgRemindSound)));
            }
        }

        if (!TextUtils.isEmpty(groupMsgRemindSound)) {
            if (TextUtils.equals("null", groupMsgRemindSound)) {
                settings.setGroupMsgRemindSound(null);
            } else {
                settings.setGroupMsgRemindSound(Uri.parse(makeRealPath(groupMsgRemindSound)));
            }
        }
        TIMManager.getInstance().setOfflinePushSettings(settings);
        MouleUtil.succes(moduleContext);
    }

    /**
     * isEnable is copied as is. Each sound is reduced to the path part of its Uri, so a scheme or
     * query string in the Uri is not returned.
     */
    public void jsmethod_getOfflinePushSettings(final UZModuleContext moduleContext) {
        TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, moduleContext);
            }

            @Override
            public void onSuccess(TIMOfflinePushSettings timOfflinePushSettings) {
                HashMap<String, Object> ret = new HashMap<>();
                ret.put("isEnable", timOfflinePushSettings.isEnabled());
                // the sounds may be unset (null), see setOfflinePushSettings
                Uri c2cSound = timOfflinePushSettings.getC2cMsgRemindSound();
                Uri groupSound = timOfflinePushSettings.getGroupMsgRemindSound();
                ret.put("c2cMsgRemindSoundPath", c2cSound != null ? c2cSound.getPath() : null);
                ret.put("groupMsgRemindSoundPath", groupSound != null ? groupSound.getPath() : null);

                MouleUtil.succes(moduleContext, ret, true);
            }
        });
    }

    /**
     * The keys "buzid" and "thridToken" are read as they stand and wrapped in a
     * TIMOfflinePushToken. The reply comes from the SDK callback.
     */
    public void jsmethod_setOfflineToken(final UZModuleContext uzModuleContext) {
        int buzid = uzModuleContext.optInt("buzid");
        String thridToken = uzModuleContext.optString("thridToken");

        TIMOfflinePushToken offlinePushToken = new TIMOfflinePushToken(buzid, thridToken);
        TIMManager.getInstance().setOfflinePushToken(offlinePushToken, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * The five brand checks are tried in order, and the first true one fixes the lower-case name.
     * Any other device reports Build.BRAND unchanged, which may differ in case from those names.
     */
    public void jsmethod_getDeviceBrand(UZModuleContext moduleContext) {

        HashMap<String, Object> ret = new HashMap<>();
        if (IMFunc.isBrandXiaoMi()) { // 小米手机
            ret.put("brand", "xiaomi");
        } else if (IMFunc.isBrandHuawei()) { // 华为手机
            ret.put("brand", "huawei");
        } else if (IMFunc.isBrandMeizu()) { // 魅族手机
            ret.put("brand", "meizu");
        } else if (IMFunc.isBrandOppo()) { // OPPO手机
            ret.put("brand", "oppo");
        } else if (IMFunc.isBrandVivo()) { // VIVO手机
            ret.put("brand", "vivo");
        } else {
            ret.put("brand", Build.BRAND);
        }

        MouleUtil.succes(moduleContext, ret, true);
    }

    /**
     * Installs an MTIMMessageReceiptListener on the shared userConfig and re-applies it, with no
     * initMsgExt call and no reply of its own.
     */
    public void jsmethod_setMessageReceiptListener(UZModuleContext moduleContext) {
        initUserConfig();
        userConfig.setMessageReceiptListener(new MTIMMessageReceiptListener(moduleContext));
        TIMManager.getInstance().setUserConfig(userConfig);
    }

    /**
     * Both unread counts are passed to the SDK as read. The reply comes from the SDK callback.
     */
    public void jsmethod_doBackground(final UZModuleContext uzModuleContext) {
        int c2cUnread = uzModuleContext.optInt("c2cUnread");
        int groupUnread = uzModuleContext.optInt("groupUnread");

        TIMBackgroundParam param = new TIMBackgroundParam();
        param.setC2cUnread(c2cUnread);
        param.setGroupUnread(groupUnread);

        TIMManager.getInstance().doBackground(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * Takes no arguments. Success or error comes from the SDK callback.
     */
    public void jsmethod_doForeground(final UZModuleContext uzModuleContext) {
        TIMManager.getInstance().doForeground(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess() {
                MouleUtil.succes(uzModuleContext);
            }
        });
    }

    /**
     * The conversation is looked up synchronously. The SDK then lists its messages so the one
     * whose id equals "msgId" can be found and revoked. No match gives the "message not found"
     * error.
     */
    public void jsmethod_revokeMessage(final UZModuleContext uzModuleContext) {
        String peer = uzModuleContext.optString("peer");
        int type = uzModuleContext.optInt("type");
        final String msgId = uzModuleContext.optString("msgId");

        TIMConversation conversation = TIMManager.getInstance().getConversation(getConversationType(type), peer);
        final TIMConversationExt conversationExt = new TIMConversationExt(conversation);

        // The message is looked up by its id among all of the conversation's messages.
        conversationExt.getMessage(Integer.MAX_VALUE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                errorCallback(code, desc, uzModuleContext);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // Ids are compared with TextUtils.equals. Only the first match is revoked, and its
                // revoke callback gives the one reply.
                for (TIMMessage message : timMessages) {
                    if (TextUtils.equals(msgId, message.getMsgId())) {
                        conversationExt.revokeMessage(message, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                errorCallback(code, desc, uzModuleContext);
                            }

                            @Override
                            public void onSuccess() {
                                MouleUtil.succes(uzModuleContext);
                            }
                        });
                        // Returning here stops the scan, so the "message not found" error is not
                        // sent after a match and the context gets one reply only.
                        return;
                    }
                }
                MouleUtil.error(uzModuleContext, "message not found");
            }
        });
    }

    public void jsmethod_startRecord(UZModuleContext uzModuleContext) {

    }

}
