/*
 * Adapters that forward IM SDK events to script callbacks. Each inner listener is constructed with
 * the UZModuleContext it reports to, and on each event it builds a HashMap payload and passes it
 * to MouleUtil.succes on that context. The log listener is a single field that forwards nothing
 * until logContext is set. Conversation and message batches go through the Conversation and
 * MessageInfo wrappers, are serialized with Gson and are parsed back into JSONObjects so they can
 * go into a JSONArray.
 */
package com.dorrobex.tencentim;

import com.dorrobex.tencentim.Utils.MouleUtil;
import com.dorrobex.tencentim.been.Conversation;
import com.dorrobex.tencentim.been.MessageInfo;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMLogListener;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;
import com.tencent.imsdk.ext.message.TIMMessageReceiptListener;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenerModule extends BaseModule {

    public ListenerModule(UZWebView webView) {
        super(webView);
    }


    /**
     * While null, SDK log lines are dropped; assigning a context starts forwarding every later
     * line to it.
     */
    protected UZModuleContext logContext;
    protected TIMLogListener logListener=new TIMLogListener() {
        @Override
        public void log(int level, String tag, String msg) {
           if(logContext!=null){
               // A JSONException while filling level, tag or msg is only printed, and the partly
               // filled object is still sent.
               JSONObject jsonObject=new JSONObject();
               try {
                   jsonObject.put("level",level);
                   jsonObject.put("tag",tag);
                   jsonObject.put("msg",msg);
               }catch (JSONException e){
                   e.printStackTrace();
               }
               HashMap<String,Object> result=new HashMap<>();
               result.put("log",jsonObject);
               // The trailing true keeps the context open for the log lines that follow.
               MouleUtil.succes(logContext,result,true);
           }
        }
    };


    /**
     * onRefresh is left empty; only conversation refreshes produce a callback.
     */
    class MTIMRefreshListener implements TIMRefreshListener {
        private UZModuleContext uzModuleContext;
        public MTIMRefreshListener(UZModuleContext moduleContext){
            this.uzModuleContext=moduleContext;
        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onRefreshConversation(List<TIMConversation> conversations) {
            JSONArray array=new JSONArray();

            for (TIMConversation conversation:conversations){
                try {
                    // The Gson string is parsed back into a JSONObject, and a conversation whose
                    // JSON fails to parse is skipped while the rest are still reported.
                    JSONObject result=new JSONObject(getGson().toJson(new Conversation(conversation)));
                    array.put(result);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            HashMap<String, Object> result = new HashMap<>();
            result.put("conversations",array);
            MouleUtil.succes(uzModuleContext,result,true);
        }
    }



    class MTIMUserStatusListener implements TIMUserStatusListener{

        private UZModuleContext uzModuleContext;

        public MTIMUserStatusListener(UZModuleContext moduleContext){
            this.uzModuleContext=moduleContext;
        }

        @Override
        public void onForceOffline() {
            // Both events use one payload shape, with "userStatus" set to "offline" or
            // "sigExpired".
            callBack("offline");
        }

        @Override
        public void onUserSigExpired() {
            callBack("sigExpired");
        }

        private void callBack(String ret){
            HashMap<String, Object> result = new HashMap<>();
            result.put("userStatus",ret);
            MouleUtil.succes(uzModuleContext,result,true);
        }
    }



    class MTIMConnListener implements TIMConnListener{

        private UZModuleContext uzModuleContext;

        public MTIMConnListener(UZModuleContext moduleContext){
            this.uzModuleContext=moduleContext;
        }

        @Override
        public void onConnected() {
            callBack("connected");
        }

        @Override
        public void onDisconnected(int code, String desc) {
            // The disconnect code and description are dropped, and only the action string is sent.
            callBack("disConnected");
        }

        @Override
        public void onWifiNeedAuth(String name) {
            callBack("wifiNeedAuth");
        }

        public void callBack(String ret){
            HashMap<String, Object> result = new HashMap<>();
            result.put("action",ret);
            MouleUtil.succes(uzModuleContext,result,true);
        }
    }


    class MTIMGroupEventListener implements TIMGroupEventListener {
        private UZModuleContext uzModuleContext;

        public MTIMGroupEventListener(UZModuleContext moduleContext){
            this.uzModuleContext=moduleContext;
        }

        @Override
        public void onGroupTipsEvent(TIMGroupTipsElem elem) {
            JSONArray  userList = new JSONArray();
            // Copies the affected user ids in order; getUserList is called again on every
            // iteration.
            for(int i = 0; i<  elem.getUserList().size(); ++i){
                userList.put(elem.getUserList().get(i));
            }
            HashMap<String, Object> result = new HashMap<>();
            // Unmapped tips types are reported as 0 by parseGroupTipsType.
            result.put("tipsType", parseGroupTipsType(elem.getTipsType()));
            result.put("opUser", elem.getOpUser());
            result.put("groupName", elem.getGroupName());
            result.put("userList", userList);
            MouleUtil.succes(uzModuleContext,result,true);
        }
    }



    class MTIMMessageRevokedListener implements TIMMessageRevokedListener {
        private UZModuleContext uzModuleContext;

        public MTIMMessageRevokedListener(UZModuleContext moduleContext){
            this.uzModuleContext=moduleContext;
        }

        @Override
        public void onMessageRevoked(TIMMessageLocator locator) {

            HashMap<String, Object> result = new HashMap<>();
            result.put("conversationId", locator.getConversationId());
            // The type is sent as the number from the SDK enum's value(), not through this
            // module's 1/2/3 mapping.
            result.put("conversationType", locator.getConversationType().value());
            MouleUtil.succes(uzModuleContext,result,true);
        }
    }




    class MTIMMessageListener implements TIMMessageListener {

        private UZModuleContext uzModuleContext;

        public MTIMMessageListener(UZModuleContext moduleContext) {
            this.uzModuleContext = moduleContext;
        }

        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            JSONArray array = new JSONArray();
            // Uses its own Gson for each batch rather than the shared getGson instance.
            Gson gson = new Gson();
            for (int i = 0; i < list.size(); i++) {
                MessageInfo messageInfo = new MessageInfo(list.get(i));
                try {
                    // A message that fails to convert is printed and left out, so the array can be
                    // shorter than the batch.
                    JSONObject messageJsonObject = new JSONObject(gson.toJson(messageInfo));
                    array.put(messageJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            HashMap<String, Object> result = new HashMap<>();
            result.put("messages", array);
            MouleUtil.succes(uzModuleContext, result, true);
            // Returning false does not claim the messages, so the SDK can still pass them to other
            // message listeners.
            return false;
        }
    }


    class MTIMMessageReceiptListener implements TIMMessageReceiptListener{

        private UZModuleContext uzModuleContext;

        public MTIMMessageReceiptListener(UZModuleContext moduleContext) {
            this.uzModuleContext = moduleContext;
        }

        @Override
        public void onRecvReceipt(List<TIMMessageReceipt> list) {
            // One JSON object is produced per receipt, in the order received.
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                  TIMMessageReceipt tIMMessageReceipt=list.get(i);
                  array.put(MessageReceiptToJson(tIMMessageReceipt));
            }
            HashMap<String, Object> result = new HashMap<>();
            result.put("receipts", array);
            MouleUtil.succes(uzModuleContext, result, false);
        }


        /**
         * conversationId is the peer of the receipt's conversation, and a JSONException leaves the
         * remaining keys unset.
         */
        private JSONObject MessageReceiptToJson(TIMMessageReceipt tIMMessageReceipt){
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("conversationId",tIMMessageReceipt.getConversation().getPeer());
                jsonObject.put("conversationType",tIMMessageReceipt.getConversation().getType().value());
                jsonObject.put("timestamp",tIMMessageReceipt.getTimestamp());
            }catch (JSONException e){
                e.printStackTrace();
            }
            return jsonObject;
        }

    }




}
