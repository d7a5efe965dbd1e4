/*
 * Base class for module classes that bridge script calls to the Tencent IM SDK. It holds the
 * configured appid, a static user config and message extension shared by all instances and created
 * lazily, and converts integer codes from scripts into SDK enums and back. sendMessage wraps one
 * element in a message, looks up the conversation and sends it either online or as a normal
 * message with offline-push settings, reporting through MouleUtil.succes or errorCallback. Further
 * helpers build profile maps, friend requests and push settings from script input, and turn friend
 * results into callback payloads.
 */
package com.dorrobex.tencentim;

import android.text.TextUtils;

import com.dorrobex.tencentim.Utils.LogUtil;
import com.dorrobex.tencentim.Utils.MouleUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupAddOpt;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseModule extends UZModule {
    //sdk appid
    public  int  appid ;

    /**
     * Static, so every module instance shares one config; it stays null until initUserConfig is
     * first called.
     */
    protected static TIMUserConfig userConfig;

    /**
     * Built around the shared userConfig, which is why initMsgExt creates that config first.
     */
    protected static TIMUserConfigMsgExt msgExt;


     /**
      * Integer.parseInt throws NumberFormatException when the appid feature is missing or not
      * numeric, so the module then fails to construct.
      */
     public  BaseModule(UZWebView webView) {
        super(webView);
        //获取配置的appid
        appid = Integer.parseInt(getFeatureValue("tencentIm", "appid"));
    }

    /**
     * Per instance rather than static; getGson creates it on first use.
     */
    protected Gson gson;


    public void  initUserConfig(){
        if(userConfig==null){
            userConfig = new TIMUserConfig();
        }
    }

    public void  initMsgExt(){
        // Must run first so the extension is never built with a null config.
        initUserConfig();
        if(msgExt==null){
            msgExt=new TIMUserConfigMsgExt(userConfig);
        }
    }


    /**
     * Codes 1, 2 and 3 map to C2C, Group and System; any other value, such as 0, falls back to
     * C2C.
     */
    public TIMConversationType getConversationType(int id) {
        TIMConversationType type = TIMConversationType.C2C;
        switch (id) {
            case 1:
                type = TIMConversationType.C2C;
                break;
            case 2:
                type = TIMConversationType.Group;
                break;
            case 3:
                type = TIMConversationType.System;
                break;
        }
        return type;
    }




    /**
     * Codes 0, 1 and 2 map to forbid, auth and any; any other value, such as 5, also yields
     * TIM_GROUP_ADD_ANY.
     */
    protected TIMGroupAddOpt paseAddGroudOpt(int type){
        TIMGroupAddOpt addOpt =  TIMGroupAddOpt.TIM_GROUP_ADD_ANY;
        switch (type){
            case 0:
                addOpt =  TIMGroupAddOpt.TIM_GROUP_ADD_FORBID;
                break;
            case 1:
                addOpt =  TIMGroupAddOpt.TIM_GROUP_ADD_AUTH;
                break;
            case 2:
                addOpt =  TIMGroupAddOpt.TIM_GROUP_ADD_ANY;
                break;
        }

        return addOpt;

    }


    /**
     * Codes 1, 2 and 3 map to NotReceive, ReceiveNotNotify and ReceiveAndNotify; any other value,
     * such as 0, yields ReceiveNotNotify.
     */
    protected TIMGroupReceiveMessageOpt parseReciveOpt(int optId){
        TIMGroupReceiveMessageOpt timGroupReceiveMessageOpt =TIMGroupReceiveMessageOpt.ReceiveNotNotify;
        switch (optId){
            case 1:
                timGroupReceiveMessageOpt=TIMGroupReceiveMessageOpt.NotReceive;
                break;
            case 2:
                timGroupReceiveMessageOpt=TIMGroupReceiveMessageOpt.ReceiveNotNotify;
                break;
            case 3:
                timGroupReceiveMessageOpt=TIMGroupReceiveMessageOpt.ReceiveAndNotify;
                break;
        }

        return timGroupReceiveMessageOpt;

    }




    /**
     * Returns 1 to 9 for Join through DelGroup in the order checked; null or any other tips type
     * returns 0.
     */
    public static int  parseGroupTipsType(TIMGroupTipsType groupTipsType){
        if(groupTipsType==TIMGroupTipsType.Join){
                return 1;
        }
        else  if(groupTipsType==TIMGroupTipsType.Quit){
            return 2;
        }

        else  if(groupTipsType==TIMGroupTipsType.Kick){
            return 3;
        }
        else  if(groupTipsType==TIMGroupTipsType.SetAdmin){
            return 4;
        }

        else  if(groupTipsType==TIMGroupTipsType.CancelAdmin){
            return 5;
        }
        else  if(groupTipsType==TIMGroupTipsType.ModifyGroupInfo){
            return 6;
        }

        else  if(groupTipsType==TIMGroupTipsType.ModifyMemberInfo){
            return 7;
        }
        else  if(groupTipsType==TIMGroupTipsType.AaddGroup){
            return 8;
        }
        else  if(groupTipsType==TIMGroupTipsType.DelGroup){
            return 9;
        }



        return 0;
    }


    /**
     * The conversation type uses the same 1/2/3 mapping as getConversationType. An element add
     * failure is logged and answered as an error; a null conversation leaves the callback
     * unanswered.
     */
    protected void sendMessage(final UZModuleContext moduleContext, String conversationId, int conversationType, TIMElem elem, boolean isOnlineMessage, TIMMessageOfflinePushSettings options) {
        TIMConversationType type = TIMConversationType.C2C;
        switch (conversationType) {
            case 1:
                type = TIMConversationType.C2C;
                break;
            case 2:
                type = TIMConversationType.Group;
                break;
            case 3:
                type = TIMConversationType.System;
                break;
        }
        TIMConversation conversation = TIMManager.getInstance().getConversation(type, conversationId);
        TIMMessage message = new TIMMessage();
        // addElement returns 0 on success, and any other result is passed on unchanged as the
        // error code.
        int addResult = message.addElement(elem);
        if (addResult != 0) {
            LogUtil.logi("addElement failed");
            errorCallback(addResult, "addElement failed", moduleContext);
            return;
        }
        if (conversation != null) {
            // Online messages are sent without the offline-push options, which are only attached
            // on the normal path below.
            if (isOnlineMessage) {
                conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        errorCallback(code, desc, moduleContext);
                    }
                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        // Success is reported with no payload, so the caller only learns that the
                        // send completed.
                        MouleUtil.succes(moduleContext);
                    }
                });
            } else {
                if (options != null) message.setOfflinePushSettings(options);
                conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        errorCallback(code, desc, moduleContext);
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        MouleUtil.succes(moduleContext);
                    }
                });
            }
        }
    }


    /**
     * Returns null when configJson is null, and sendMessage then sends without push settings.
     */
    public TIMMessageOfflinePushSettings parseOfflinePushSetting(JSONObject configJson){
        TIMMessageOfflinePushSettings timMessageOfflinePushSettings=null;
        if(configJson!=null){
            timMessageOfflinePushSettings=new TIMMessageOfflinePushSettings();
            String desc = configJson.optString("desc");
            String messageExt=configJson.optString("ext");
            // A missing pushFlag reads as 0, so push stays enabled unless the flag is exactly 1.
            int pushFlag=configJson.optInt("pushFlag");
            timMessageOfflinePushSettings.setDescr(desc);
            // optString yields "" for a missing "ext", so the extension is then set to an empty
            // byte array using the platform's default charset.
            timMessageOfflinePushSettings.setExt(messageExt.getBytes());
            timMessageOfflinePushSettings.setEnabled(pushFlag!=1);

            JSONObject iOSJson=configJson.optJSONObject("iosConfig");
            if(iOSJson!=null){
                TIMMessageOfflinePushSettings.IOSSettings iosSettings=new TIMMessageOfflinePushSettings.IOSSettings();
                String sound=iOSJson.optString("sound");
                // A missing "ignoreBadge" reads as false, which keeps the badge enabled.
                boolean ignoreBadge=iOSJson.optBoolean("ignoreBadge");
                String title=iOSJson.optString("title");
                // The sound is set only when non-empty, while the title is always set, possibly to
                // "".
                if(!TextUtils.isEmpty(sound))iosSettings.setSound(sound);
                // Asking to ignore the badge switches it off.
                iosSettings.setBadgeEnabled(!ignoreBadge);
                iosSettings.setTitle(title);
                timMessageOfflinePushSettings.setIosSettings(iosSettings);
            }

            JSONObject androidJson=configJson.optJSONObject("androidConfig");
            if(androidJson!=null){

                String title=androidJson.optString("title");
                String sound=androidJson.optString("sound");

                String oppoChannelId=androidJson.optString("OPPOChannelID");

                int notifyMode=androidJson.optInt("notifyMode");

                TIMMessageOfflinePushSettings.AndroidSettings androidSettings=new TIMMessageOfflinePushSettings.AndroidSettings();
                androidSettings.setTitle(title);
                // The sound is treated as a module path: makeRealPath resolves it to a file, which
                // is then turned into a Uri for that file.
                if(!TextUtils.isEmpty(sound))androidSettings.setSound(UZUtility.getUriForFile(context(),new File(makeRealPath(sound))));
                // Only notifyMode 1 selects Custom; 0, a missing key or any other value selects
                // Normal.
                androidSettings.setNotifyMode( notifyMode==1?TIMMessageOfflinePushSettings.NotifyMode.Custom: TIMMessageOfflinePushSettings.NotifyMode.Normal);
                timMessageOfflinePushSettings.setAndroidSettings(androidSettings);
            }

        }
        return   timMessageOfflinePushSettings;
    }

    /**
     * A field is added only when supplied: strings must be non-empty and ints must differ from the
     * -1 default, so an explicit -1 counts as absent while gender 0 is stored as 0.
     */
    protected HashMap<String, Object> parseSelfProfile(UZModuleContext moduleContext) {
        String nickName = moduleContext.optString("nickName");
        String faceUrl = moduleContext.optString("faceUrl");
        String allowType = moduleContext.optString("allowType");
        int gender = moduleContext.optInt("gender", -1);
        int birthday = moduleContext.optInt("birthday", -1);
        String location = moduleContext.optString("location");
        int language = moduleContext.optInt("language", -1);
        String signature = moduleContext.optString("signature");
        int level = moduleContext.optInt("level", -1);
        int role = moduleContext.optInt("role", -1);

        HashMap<String, Object> selfProfile = new HashMap<>();
        if (!TextUtils.isEmpty(nickName)) selfProfile.put("Tag_Profile_IM_Nick", nickName);
        if (!TextUtils.isEmpty(faceUrl)) selfProfile.put("Tag_Profile_IM_Image", faceUrl);
        if (!TextUtils.isEmpty(allowType))selfProfile.put("Tag_Profile_IM_AllowType", allowType);
        if (!TextUtils.isEmpty(location)) selfProfile.put("Tag_Profile_IM_Location", location);
        if (!TextUtils.isEmpty(signature)) selfProfile.put("Tag_Profile_IM_SelfSignature", signature);
        if (gender != -1) selfProfile.put("Tag_Profile_IM_Gender", gender);
        if (language != -1) selfProfile.put("Tag_Profile_IM_Language", language);
        if (level != -1) selfProfile.put("Tag_Profile_IM_Level", level);
        if (role != -1) selfProfile.put("Tag_Profile_IM_Role", role);
        if (birthday != -1) selfProfile.put("Tag_Profile_IM_BirthDay", birthday);
        return selfProfile;
    }

    /**
     * The identifier is always used, even when empty, and the remark is read from the "remake"
     * key; the optional fields are set only when non-empty.
     */
    protected TIMFriendRequest getAddFriendRequest(UZModuleContext moduleContext) {
        String identifier = moduleContext.optString("identifier");
        String remake = moduleContext.optString("remake");
        String addWording = moduleContext.optString("addWording");
        String addSource = moduleContext.optString("addSource");
        String friendGroup = moduleContext.optString("friendGroup");

        TIMFriendRequest request = new TIMFriendRequest(identifier);
        if (!TextUtils.isEmpty(remake)) request.setRemark(remake);
        if (!TextUtils.isEmpty(addWording)) request.setAddWording(addWording);
        if (!TextUtils.isEmpty(addSource)) request.setAddSource(addSource);
        if (!TextUtils.isEmpty(friendGroup)) request.setFriendGroup(friendGroup);
        return request;
    }


    /**
     * Each result becomes an object with resultCode and identifier; a JSONException is only
     * printed, and the object is still added to the array.
     */
    protected void doFriendListCallBack(List<TIMFriendResult> results, UZModuleContext moduleContext){
        JSONArray array = new JSONArray();
        for (TIMFriendResult e : results) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("resultCode", e.getResultCode());
                resultJson.put("identifier", e.getIdentifier());
            } catch (JSONException ec) {
                ec.printStackTrace();
            }
            array.put(resultJson);
        }

        HashMap<String, Object> returnRet = new HashMap<>();
        returnRet.put("result", array);
        MouleUtil.succes(moduleContext, returnRet, true);
    }


    /**
     * The payload always has two keys, the SDK or addElement error code under "code" and its
     * description under "msg".
     */
    protected void errorCallback(int code, String desc, UZModuleContext moduleContext){
        HashMap<String, Object> error = new HashMap<>();
        error.put("code", code);
        error.put("msg", desc);
        MouleUtil.error(moduleContext, error, true);
    }

    /**
     * Creates one Gson per instance on first call and reuses it afterwards.
     */
    protected Gson getGson(){
        if(gson==null){
            gson=new Gson();
        }
        return gson;
    }
}
