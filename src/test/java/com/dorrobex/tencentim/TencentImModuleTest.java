/*
 * Drives the tencentIm module through the example host. Each call passes a JSON argument string
 * and checks either that call's last answer (its ret or err) or the listener answers that ImJobs
 * collects in heard. Most tests first log in with init and login, then send messages with "me" as
 * both sender and peer, so one user fills the store, the conversation and every listener. The
 * tests depend on their call order: listeners must be registered before the sends they are meant
 * to hear, and the static AppListener.chanleId reflects whichever app started last.
 */
package com.dorrobex.tencentim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.tencent.imsdk.IMCloud;
import com.uzmap.example.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The core jobs of the tencentIm module, through the example host, on the messaging stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TencentImModuleTest extends ImJobs {
    /**
     * Gives the startup test a fresh directory for a config file it writes, so that file does not
     * land in the app's own folders.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Uses init with no options and the fixed sig "sig". The tests also rely on login to make a
     * user known: "bob" can receive messages or log in later only after this has run for him.
     */
    private void login(String user) throws Exception {
        call("init", "{}");
        assertTrue(call("login", "{\"identifier\":\"" + user + "\",\"userSig\":\"sig\"}").ret().getBoolean("status"));
    }

    private String file(String name) throws Exception {
        Files.write(new File(host.app.getFilesDir(), name).toPath(), "0123456789".getBytes());
        return "fs://" + name;
    }

    /**
     * Reads the array from the last answer's ret, so a call that answered with an error fails here
     * instead of returning an empty array.
     */
    private JSONArray messages(String method, String json) throws Exception {
        return call(method, json).ret().getJSONArray("messages");
    }

    /**
     * Drops the argument's opening brace and puts peer and type in front of its fields, so
     * {"text":"hi"} becomes {"peer":"me","type":1,"text":"hi"}. The argument therefore has to be
     * an object with at least one field.
     */
    private Host.Answer send(String method, String json) throws Exception {
        return call(method, "{\"peer\":\"me\",\"type\":1," + json.substring(1));
    }

    /**
     * The host built in start() reads the default config, and that config makes the channel. A
     * second host is then built from a config that has no such feature, to show what happens
     * without it.
     */
    @Test
    public void appStartMakesTheChannelFromTheConfig() throws Exception {
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = nm.getNotificationChannel("im_channel");
        assertEquals("Messages", channel.getName().toString());
        assertEquals("Chat messages", channel.getDescription());
        assertTrue(channel.shouldShowLights());
        assertTrue(channel.shouldVibrate());
        assertEquals(9, channel.getVibrationPattern().length);
        // chanleId is static, so the assertions at 123 can only pass because the second app's
        // start overwrites this value.
        assertEquals("im_channel", AppListener.chanleId);

        // no UIEaseChat feature: no channel, and the id falls back to "113"
        File config = tmp.newFile("config.xml");
        Files.write(config.toPath(), ("<widget><feature name=\"tencentIm\"><param name=\"appid\" value=\"0\"/></feature>"
                + "</widget>").getBytes());
        // This is a second app in the same test, so both hosts use the same notification manager.
        Host bare = new Host(config);
        NotificationManager bareNm = (NotificationManager) bare.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The bare app's start added no channel, so the count stays at the one channel from the
        // first host.
        assertEquals(1, bareNm.getNotificationChannels().size()); // still only the first app's channel
        assertEquals("113", AppListener.chanleId);
        // an appid of 0 does not initialise the SDK
        Host.Answer init = bare.call("tencentIm", "init", "{}").get(0);
        assertEquals("init fail", init.err().getString("msg"));
    }

    /**
     * Checks the order of steps: login fails before init, fails after init when the sig is empty,
     * and succeeds only after both.
     */
    @Test
    public void initHandsLogSettingsOnAndLoginNeedsASig() throws Exception {
        // "test" answers status true even before init.
        assertTrue(call("test", "{}").ret().getBoolean("status"));
        Host.Answer early = call("login", "{\"identifier\":\"ann\",\"userSig\":\"sig\"}");
        assertEquals(IMCloud.ERR_NOT_INIT, early.err().getInt("code"));

        // addLogListener sends each log line back as an answer to this init call. logPath sends
        // the same lines to imlog/imsdk.log in the files directory, which is checked at 151.
        call("init", "{\"logLevel\":2,\"logPath\":\"fs://imlog\",\"addLogListener\":true}");
        call("setConnectListener", "{}");
        Host.Answer noSig = call("login", "{\"identifier\":\"ann\",\"userSig\":\"\"}");
        assertEquals(IMCloud.ERR_PARAM, noSig.err().getInt("code"));
        // A failed login raises no connect event, so the first event heard at 141 comes from the
        // successful login.
        assertTrue(heard("setConnectListener").isEmpty());
        assertTrue(call("login", "{\"identifier\":\"ann\",\"userSig\":\"sig\"}").ret().getBoolean("status"));
        assertEquals("connected", heard("setConnectListener").get(0).getString("action"));
        assertEquals("ann", call("getLoginUser", "{}").ret().getString("user"));

        List<String> lines = new ArrayList<>();
        for (JSONObject ret : heard("init")) {
            if (ret.has("log")) {
                lines.add(ret.getJSONObject("log").getString("msg"));
            }
        }
        // The first line heard is the init line, and the login line is among the others.
        assertTrue(lines.toString(), lines.contains("login ann") && lines.get(0).startsWith("init appid"));
        String logFile = new String(Files.readAllBytes(new File(host.app.getFilesDir(), "imlog/imsdk.log").toPath()));
        assertTrue(logFile.contains("login ann"));

        assertTrue(call("logout", "{}").ret().getBoolean("status"));
        assertEquals("no login", call("getLoginUser", "{}").err().getString("msg"));
        assertEquals(IMCloud.ERR_NOT_LOGIN, call("logout", "{}").err().getInt("code"));

        // logLevel 0: no more lines
        heard.clear();
        // Clearing heard first means that only the answers from this second init are checked. The
        // check passes if no init answer carries a "log" key.
        call("init", "{\"logLevel\":0,\"addLogListener\":true}");
        call("login", "{\"identifier\":\"ann\",\"userSig\":\"sig\"}");
        for (JSONObject ret : heard("init")) {
            assertFalse(ret.has("log"));
        }
    }

    /**
     * Each kind of message is sent once to "me", so every send comes back through the new-message
     * listener. The listener answers are heard in the same order as the sends.
     */
    @Test
    public void everyKindReachesTheMessageListener() throws Exception {
        login("me");
        call("addNewMessageListener", "{}");
        call("seConversationListener", "{}");
        assertTrue(send("sendText", "{\"text\":\"hi\"}").ret().getBoolean("status"));
        send("sendImage", "{\"imagePath\":\"" + file("a.png") + "\",\"imageLevel\":1}");
        send("sendFace", "{\"index\":3,\"faceData\":\"c21pbGU=\"}");
        send("sendSound", "{\"soundPath\":\"" + file("a.mp3") + "\",\"duration\":2}");
        send("sendLocation", "{\"desc\":\"here\",\"longitude\":1.5,\"latitude\":2.5}");
        send("sendFile", "{\"filePath\":\"" + file("a.txt") + "\",\"fileName\":\"b.txt\"}");
        send("sendCustom", "{\"data\":\"eyJrIjoxfQ==\",\"desc\":\"d\",\"offlinePushInfo\":{\"desc\":\"x\"}}");
        send("sendText", "{\"text\":\"live\",\"onlineMessage\":true}");

        List<JSONObject> got = heard("addNewMessageListener");
        assertEquals(8, got.size());
        // These are the element type codes the module reports, listed in the order of the sends
        // above: text, image, face, sound, location, file, custom, then the online text.
        int[] types = {1, 2, 3, 5, 4, 7, 6, 1};
        for (int i = 0; i < types.length; i++) {
            JSONObject msg = got.get(i).getJSONArray("messages").getJSONObject(0);
            assertEquals("me", msg.getString("sender"));
            assertEquals(types[i], msg.getJSONArray("elems").getJSONObject(0).getInt("type"));
        }
        JSONObject face = got.get(2).getJSONArray("messages").getJSONObject(0).getJSONArray("elems").getJSONObject(0);
        // faceData is passed through unchanged as the same string.
        assertEquals("c21pbGU=", face.getString("data"));
        JSONObject sound = got.get(3).getJSONArray("messages").getJSONObject(0).getJSONArray("elems").getJSONObject(0);
        assertEquals(10, sound.getInt("dataSize"));
        assertTrue(new File(sound.getString("path")).isFile());
        JSONObject fileElem = got.get(5).getJSONArray("messages").getJSONObject(0).getJSONArray("elems").getJSONObject(0);
        // The element keeps the name given in fileName, not the source file's name a.txt.
        assertEquals("b.txt", fileElem.getString("fileName"));
        assertEquals("here", got.get(4).getJSONArray("messages").getJSONObject(0).getJSONArray("elems")
                .getJSONObject(0).getString("desc"));
        // the online message is not stored; the others refresh the conversation
        assertEquals(7, messages("getMessage", "{\"peer\":\"me\",\"type\":1,\"count\":20}").length());
        assertEquals(7, heard("seConversationListener").size());

        assertEquals("imagePath is empty", send("sendImage", "{\"imagePath\":\"\"}").err().getString("msg"));
        assertEquals("soundPath is empty", send("sendSound", "{\"soundPath\":\"\"}").err().getString("msg"));
        assertEquals("filePath is empty", send("sendFile", "{\"filePath\":\"\"}").err().getString("msg"));
        assertEquals(IMCloud.ERR_NO_FILE, send("sendFile", "{\"filePath\":\"fs://none\"}").err().getInt("code"));
        // The call helper is used here instead of send because send always uses peer "me".
        // "nobody" has never logged in, so the call fails with ERR_NO_USER.
        Host.Answer stranger = call("sendText", "{\"peer\":\"nobody\",\"type\":1,\"text\":\"hi\"}");
        assertEquals(IMCloud.ERR_NO_USER, stranger.err().getInt("code"));

        // a file of a name already stored, and sounds read in one go, each get their own local copy
        Files.write(new File(host.app.getFilesDir(), "c.txt").toPath(), "other".getBytes());
        // This file gets the name b.txt, which an earlier message already used. Index 3 at 214
        // still reads the old bytes, so the earlier copy is not overwritten.
        send("sendFile", "{\"filePath\":\"fs://c.txt\",\"fileName\":\"b.txt\"}");
        send("sendSound", "{\"soundPath\":\"fs://c.txt\",\"duration\":1}");
        JSONArray all = messages("getMessage", "{\"peer\":\"me\",\"type\":1,\"count\":20}");
        // Read newest first, after the two new sends: sound from c.txt, file from c.txt, custom,
        // file a.txt, location, sound a.mp3. Null marks the kinds that have no file to check. The
        // failed sends above stored nothing, which is why these indices line up.
        String[] contents = {"other", "other", null, "0123456789", null, "0123456789"};
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null) {
                String path = all.getJSONObject(i).getJSONArray("elems").getJSONObject(0).getString("path");
                assertEquals(contents[i], new String(Files.readAllBytes(new File(path).toPath())));
            }
        }
    }

    /**
     * Each page with count 2 starts where the last one ended when continue is true. A query
     * without continue starts again from the newest message. Both getMessage and getLocalMessage
     * are checked and behave the same way.
     */
    @Test
    public void messagesPageNewestFirstAndContinue() throws Exception {
        login("me");
        for (int i = 1; i <= 5; i++) {
            send("sendText", "{\"text\":\"m" + i + "\"}");
        }
        for (String method : new String[]{"getMessage", "getLocalMessage"}) {
            String q = "{\"peer\":\"me\",\"type\":1,\"count\":2";
            JSONArray first = messages(method, q + "}");
            JSONArray second = messages(method, q + ",\"continue\":true}");
            JSONArray third = messages(method, q + ",\"continue\":true}");
            JSONArray again = messages(method, q + "}");
            assertEquals("m5", text(first, 0));
            assertEquals("m4", text(first, 1));
            assertEquals("m3", text(second, 0));
            assertEquals("m2", text(second, 1));
            // Five messages in pages of two leave only m1 for the third page.
            assertEquals(1, third.length());
            assertEquals("m1", text(third, 0));
            assertEquals("m5", text(again, 0));
        }
        // local storage is readable before login once opened
        call("logout", "{}");
        // After logout, initStorage opens a user's local store directly. An empty identifier is
        // rejected with ERR_PARAM.
        assertEquals(IMCloud.ERR_PARAM, call("initStorage", "{\"identifier\":\"\"}").err().getInt("code"));
        assertTrue(call("initStorage", "{\"identifier\":\"me\"}").ret().getBoolean("status"));
        // With count 9 all five stored messages come back, fewer than the count asked for.
        assertEquals(5, messages("getLocalMessage", "{\"peer\":\"me\",\"type\":1,\"count\":9}").length());
    }

    private static String text(JSONArray messages, int i) throws Exception {
        return messages.getJSONObject(i).getJSONArray("elems").getJSONObject(0).getString("text");
    }

    /**
     * The listener has to be registered before setRead at 275, or the receipt checked at 278 would
     * not be heard.
     */
    @Test
    public void readReceiptsAndConversationDeletes() throws Exception {
        login("me");
        call("setMessageReceiptListener", "{}");
        send("sendText", "{\"text\":\"a\"}");
        send("sendText", "{\"text\":\"b\"}");
        JSONObject conv = call("getConversations", "{}").ret().getJSONArray("conversations").getJSONObject(0);
        assertEquals("me", conv.getString("peer"));
        // Messages a user sends to themselves count as unread in the conversation with "me".
        assertEquals(2, conv.getInt("unreadMessageNum"));
        // recent contacts off: no conversation is listed
        call("seMessageExtConfig", "{\"enableRecentContact\":false}");
        assertEquals(0, call("getConversations", "{}").ret().getJSONArray("conversations").length());
        // Turning off recent contacts hides the conversation list, but the unread count for the
        // peer is still 2.
        assertEquals(2, call("getUnReadMessageNum", "{\"peer\":\"me\",\"type\":1}").ret().getInt("count"));

        // receipts off: read, but nobody hears
        assertTrue(call("seMessageExtConfig", "{\"enableReadReceipt\":false}").ret().getBoolean("status"));
        call("setRead", "{\"peer\":\"me\",\"type\":1}");
        assertEquals(0, call("getUnReadMessageNum", "{\"peer\":\"me\",\"type\":1}").ret().getInt("count"));
        assertTrue(heard("setMessageReceiptListener").isEmpty());
        // After an empty config, the setRead at 275 is heard by the receipt listener, so receipts
        // are on again when the option is not given.
        call("seMessageExtConfig", "{}");
        send("sendText", "{\"text\":\"c\"}");
        call("setRead", "{\"peer\":\"me\",\"type\":1}");
        assertEquals(0, call("getConversation", "{\"peer\":\"me\",\"type\":1}").ret().getJSONObject("conversation")
                .getInt("unreadMessageNum"));
        JSONObject receipt = heard("setMessageReceiptListener").get(0).getJSONArray("receipts").getJSONObject(0);
        assertEquals("me", receipt.getString("conversationId"));

        // without delMessage the messages stay; with it they go
        assertTrue(call("deleteConversation", "{\"peer\":\"me\",\"type\":1,\"delMessage\":false}").ret().getBoolean("status"));
        assertEquals(0, call("getConversations", "{}").ret().getJSONArray("conversations").length());
        assertEquals(3, messages("getMessage", "{\"peer\":\"me\",\"type\":1,\"count\":9}").length());
        assertTrue(call("deleteConversation", "{\"peer\":\"me\",\"type\":1}").ret().getBoolean("status"));
        assertEquals(0, messages("getMessage", "{\"peer\":\"me\",\"type\":1,\"count\":9}").length());
        // Deleting a conversation that is already gone answers with status false, not with an
        // error.
        assertFalse(call("deleteConversation", "{\"peer\":\"me\",\"type\":1}").ret().getBoolean("status"));

        send("sendText", "{\"text\":\"d\"}");
        assertTrue(call("deleteLocalMessage", "{\"peer\":\"me\",\"type\":1}").ret().getBoolean("status"));
        assertEquals(0, messages("getLocalMessage", "{\"peer\":\"me\",\"type\":1,\"count\":9}").length());
    }

    /**
     * Logging in "bob" first makes him a known user. Logging in "me" next makes "me" the current
     * user.
     */
    @Test
    public void onlyTheSenderRevokes() throws Exception {
        login("bob");
        login("me");
        call("setMessageRevokedListener", "{}");
        send("sendText", "{\"text\":\"oops\"}");
        String msgId = messages("getMessage", "{\"peer\":\"me\",\"type\":1,\"count\":1}").getJSONObject(0).getString("msgId");
        assertTrue(call("revokeMessage", "{\"peer\":\"me\",\"type\":1,\"msgId\":\"" + msgId + "\"}").ret().getBoolean("status"));
        assertEquals("me", heard("setMessageRevokedListener").get(0).getString("conversationId"));
        // After a successful revoke, the message stays in the store and its messageStatus is
        // reported as 5.
        assertEquals(5, messages("getMessage", "{\"peer\":\"me\",\"type\":1,\"count\":1}").getJSONObject(0).getInt("messageStatus"));
        assertEquals("message not found", call("revokeMessage", "{\"peer\":\"me\",\"type\":1,\"msgId\":\"x\"}").err().getString("msg"));

        // login is called directly here, without init, because init has already run in this test.
        call("sendText", "{\"peer\":\"bob\",\"type\":1,\"text\":\"to bob\"}");
        call("login", "{\"identifier\":\"bob\",\"userSig\":\"sig\"}");
        String bobs = messages("getMessage", "{\"peer\":\"me\",\"type\":1,\"count\":1}").getJSONObject(0).getString("msgId");
        // Bob's conversation with "me" has as its newest message the one "me" sent to bob at 306.
        // Bob is not its sender, so the revoke is denied.
        Host.Answer denied = call("revokeMessage", "{\"peer\":\"me\",\"type\":1,\"msgId\":\"" + bobs + "\"}");
        assertEquals(IMCloud.ERR_DENIED, denied.err().getInt("code"));
    }

    @Test
    public void offlinePushInTheBackground() throws Exception {
        login("me");
        call("setOfflinePushSettings", "{\"c2cMsgRemindSound\":\"fs://ring.mp3\",\"groupMsgRemindSound\":\"fs://g.mp3\"}");
        // Each call changes only the sounds it names. The string "null" clears the group sound,
        // and the c2c sound from the first call stays set, as a path ending in /ring.mp3.
        call("setOfflinePushSettings", "{\"groupMsgRemindSound\":\"null\"}");
        JSONObject settings = call("getOfflinePushSettings", "{}").ret();
        assertTrue(settings.getBoolean("isEnable"));
        assertTrue(settings.getString("c2cMsgRemindSoundPath").endsWith("/ring.mp3"));
        assertTrue(settings.isNull("groupMsgRemindSoundPath"));
        assertTrue(call("setOfflineToken", "{\"buzid\":7,\"thridToken\":\"t\"}").ret().getBoolean("status"));
        // setOfflineToken without thridToken is rejected with ERR_PARAM.
        assertEquals(IMCloud.ERR_PARAM, call("setOfflineToken", "{\"buzid\":7}").err().getInt("code"));
        assertNotNull(call("getDeviceBrand", "{}").ret().getString("brand"));

        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        send("sendText", "{\"text\":\"seen\"}");
        // A message that arrives while the app is in the foreground posts no notification.
        assertEquals(0, nm.getActiveNotifications().length);
        // After doBackground, a message with offlinePushInfo posts a notification on the channel
        // made at app start. Its text is the desc and its title is the sender.
        assertTrue(call("doBackground", "{\"c2cUnread\":1}").ret().getBoolean("status"));
        send("sendText", "{\"text\":\"away\",\"offlinePushInfo\":{\"desc\":\"New message\"}}");
        StatusBarNotification[] posted = nm.getActiveNotifications();
        assertEquals(1, posted.length);
        Notification n = posted[0].getNotification();
        assertEquals("im_channel", n.getChannelId());
        assertEquals("New message", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("me", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // a message that asks for no push, then foreground: nothing more
        send("sendText", "{\"text\":\"quiet\",\"offlinePushInfo\":{\"pushFlag\":1}}");
        call("doForeground", "{}");
        send("sendText", "{\"text\":\"back\"}");
        assertEquals(1, nm.getActiveNotifications().length);
        call("logout", "{}");
        // doBackground needs a logged-in user.
        assertEquals(IMCloud.ERR_NOT_LOGIN, call("doBackground", "{}").err().getInt("code"));
    }
}
