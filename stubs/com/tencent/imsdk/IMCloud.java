/*
 * Stand-in for the messaging cloud behind the SDK: one in-memory store that lives as long as the
 * process. It holds the session (init config, logged-in user, the pushed TIMUserConfig and the
 * message listeners), the users' profiles, every user's conversations and messages, the groups and
 * their members, friends, blacklists and pendencies, and the offline push state. The SDK classes of
 * this stand-in act on it; callbacks run synchronously; errors come from its rules.
 */
package com.tencent.imsdk;

import android.content.Context;
import android.util.Log;

import com.tencent.imsdk.conversation.ProgressInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;
import com.tencent.imsdk.ext.message.TIMMessageReceiptListener;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class IMCloud {
    public static final int ERR_NOT_INIT = 6013, ERR_NOT_LOGIN = 6014, ERR_PARAM = 6017, ERR_NO_USER = 6011,
            ERR_NO_FILE = 6004, ERR_NO_MSG = 6008, ERR_NO_GROUP = 10010, ERR_NOT_MEMBER = 10007,
            ERR_DENIED = 10004, ERR_GROUP_EXISTS = 10021, ERR_IN_GROUP = 10013;

    public static String desc(int code) {
        switch (code) {
            case ERR_NOT_INIT: return "sdk not initialised";
            case ERR_NOT_LOGIN: return "not logged in";
            case ERR_PARAM: return "invalid parameters";
            case ERR_NO_USER: return "unknown user";
            case ERR_NO_FILE: return "file not found";
            case ERR_NO_MSG: return "message not found";
            case ERR_NO_GROUP: return "unknown group";
            case ERR_NOT_MEMBER: return "not a member of the group";
            case ERR_DENIED: return "permission denied";
            case ERR_GROUP_EXISTS: return "group id in use";
            case ERR_IN_GROUP: return "already a member of the group";
            default: return "error " + code;
        }
    }

    /** One user's conversation: its messages (oldest first) and unread count. */
    public static class Box {
        public final TIMConversation conversation;
        public final List<TIMMessage> msgs = new ArrayList<>();
        public long unread;
        /** false once deleteConversation hid it (messages kept); a new message shows it again. */
        public boolean listed = true;

        Box(TIMConversation conversation) {
            this.conversation = conversation;
        }

        long lastSeq() {
            return msgs.isEmpty() ? 0 : msgs.get(msgs.size() - 1).seq;
        }
    }

    // the session
    public static Context context;
    /** Set by a successful init. */
    public static TIMSdkConfig sdkConfig;
    public static String loginUser;
    /** The user whose local storage is open (initStorage or login). */
    public static String storageUser;
    public static TIMUserConfig userConfig = new TIMUserConfig();
    public static final List<TIMMessageListener> messageListeners = new ArrayList<>();
    public static TIMOfflinePushListener offlinePushListener;
    public static boolean background;
    public static TIMBackgroundParam backgroundParam;

    // the cloud's data
    /** Every user the cloud knows (each one who logged in), by id. */
    public static final Map<String, TIMUserProfile> profiles = new LinkedHashMap<>();
    public static final Map<String, TIMOfflinePushSettings> pushSettings = new HashMap<>();
    public static final Map<String, TIMOfflinePushToken> pushTokens = new HashMap<>();
    /** owner -> "type:peer" -> conversation. */
    public static final Map<String, Map<String, Box>> conversations = new HashMap<>();
    /** group id -> group info; group id -> member id -> member (in join order). */
    public static final Map<String, TIMGroupDetailInfoResult> groups = new LinkedHashMap<>();
    public static final Map<String, Map<String, TIMGroupMemberInfo>> groupMembers = new HashMap<>();
    public static final List<TIMGroupPendencyItem> groupPendencies = new ArrayList<>();
    /** user -> the group pendency timestamp that user reported as read. */
    public static final Map<String, Long> groupPendencyReported = new HashMap<>();
    /** owner -> friend id -> friend; owner -> pendencies; owner -> blacklisted id -> entry. */
    public static final Map<String, Map<String, TIMFriend>> friends = new HashMap<>();
    public static final Map<String, List<TIMFriendPendencyItem>> friendPendencies = new HashMap<>();
    public static final Map<String, Map<String, TIMFriend>> blacklists = new HashMap<>();
    /** owner -> friend group name -> group; owner -> fetched user -> local copy of the profile; owner -> reported pendency time. */
    public static final Map<String, Map<String, TIMFriendGroup>> friendGroups = new HashMap<>();
    public static final Map<String, Map<String, TIMUserProfile>> localProfiles = new HashMap<>();
    public static final Map<String, Long> pendencyReported = new HashMap<>();

    private static long seq;
    private static int notifyId;

    /** Tests only: forgets the session and every stored thing. */
    public static void reset() {
        context = null;
        sdkConfig = null;
        loginUser = null;
        storageUser = null;
        userConfig = new TIMUserConfig();
        messageListeners.clear();
        offlinePushListener = null;
        background = false;
        backgroundParam = null;
        profiles.clear();
        pushSettings.clear();
        pushTokens.clear();
        conversations.clear();
        groups.clear();
        groupMembers.clear();
        groupPendencies.clear();
        groupPendencyReported.clear();
        friends.clear();
        friendPendencies.clear();
        blacklists.clear();
        friendGroups.clear();
        localProfiles.clear();
        pendencyReported.clear();
    }

    /** 0 when the SDK is initialised and a user is logged in, else the error. */
    public static int needLogin() {
        return sdkConfig == null ? ERR_NOT_INIT : loginUser == null ? ERR_NOT_LOGIN : 0;
    }

    /** The user whose local data a call reads: the logged-in one, else the opened storage's. */
    static String localUser() {
        return loginUser != null ? loginUser : storageUser;
    }

    public static void fail(TIMCallBack cb, int code) {
        fail(cb, code, desc(code));
    }

    public static void fail(TIMCallBack cb, int code, String desc) {
        log(1, "error " + code + " " + desc);
        cb.onError(code, desc);
    }

    public static void fail(TIMValueCallBack<?> cb, int code) {
        log(1, "error " + code + " " + desc(code));
        cb.onError(code, desc(code));
    }

    /** A line for the config's log listener (level 1 error, 2 info), the Android log and the log file. */
    public static void log(String line) {
        log(2, line);
    }

    public static void log(int level, String line) {
        TIMSdkConfig c = sdkConfig;
        if (c == null || level > c.logLevel) {
            return;
        }
        if (c.logListener != null) {
            c.logListener.log(level, "imsdk", line);
        }
        if (c.logPrint) {
            Log.i("imsdk", line);
        }
        if (c.logPath != null && !c.logPath.isEmpty()) {
            File dir = new File(c.logPath);
            dir.mkdirs();
            try (FileWriter w = new FileWriter(new File(dir, "imsdk.log"), true)) {
                w.write(line + "\n");
            } catch (IOException e) {
                Log.w("imsdk", e);
            }
        }
    }

    public static TIMUserProfile profile(String user) {
        return profiles.get(user);
    }

    public static String groupName(String groupId) {
        TIMGroupDetailInfoResult g = groups.get(groupId);
        return g == null ? "" : g.getGroupName();
    }

    /** 0 when the group exists and user is in it. */
    public static int memberCheck(String groupId, String user) {
        if (!groups.containsKey(groupId)) {
            return ERR_NO_GROUP;
        }
        Map<String, TIMGroupMemberInfo> m = groupMembers.get(groupId);
        return m != null && m.containsKey(user) ? 0 : ERR_NOT_MEMBER;
    }

    public static Box box(String owner, TIMConversationType type, String peer, boolean create) {
        if (owner == null) {
            return null;
        }
        Map<String, Box> boxes = conversations.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        String key = type.value() + ":" + peer;
        Box b = boxes.get(key);
        if (b == null && create) {
            b = new Box(new TIMConversation(type, peer));
            boxes.put(key, b);
        }
        return b;
    }

    /** The listed conversations of owner, the latest message first; none while recent contacts are off. */
    public static List<TIMConversation> conversationList(String owner) {
        List<Box> boxes = new ArrayList<>();
        if (owner != null && conversations.containsKey(owner) && userConfig.recentContact) {
            for (Box b : conversations.get(owner).values()) {
                if (b.listed) {
                    boxes.add(b);
                }
            }
        }
        boxes.sort((a, b) -> Long.compare(b.lastSeq(), a.lastSeq()));
        List<TIMConversation> list = new ArrayList<>();
        for (Box b : boxes) {
            list.add(b.conversation);
        }
        return list;
    }

    /** Checks a message from the logged-in user, then dispatches it (C2C: to the peer; Group: to every member). */
    static void send(TIMConversation conv, TIMMessage msg, boolean store, TIMValueCallBack<TIMMessage> cb) {
        int code = needLogin();
        String peer = conv.getPeer();
        List<String> to = new ArrayList<>();
        if (code == 0 && msg.getElementCount() == 0) {
            code = ERR_PARAM;
        } else if (code == 0 && conv.getType() == TIMConversationType.C2C) {
            code = profiles.containsKey(peer) ? 0 : ERR_NO_USER;
            to.add(peer);
        } else if (code == 0 && conv.getType() == TIMConversationType.Group) {
            code = memberCheck(peer, loginUser);
            if (code == 0) {
                to.addAll(groupMembers.get(peer).keySet());
            }
        } else if (code == 0) {
            code = ERR_PARAM;
        }
        for (TIMElem e : msg.elems) {
            if (code == 0 && e.filePath() != null && !new File(e.filePath()).isFile()) {
                code = ERR_NO_FILE;
            }
        }
        if (code != 0) {
            msg.status = TIMMessageStatus.SendFail;
            fail(cb, code);
            return;
        }
        log((store ? "sendMessage " : "sendOnlineMessage ") + conv.getType() + " " + peer);
        TIMMessage mine = dispatch(conv, msg, loginUser, to, store);
        cb.onSuccess(msg);
        if (mine != null) {
            deliver(mine, store);
        }
    }

    /**
     * Stamps msg as sent by sender in conv (sender's view), stores a copy for the sender and each
     * receiver when store is true, and returns the logged-in receiver's copy (null if none). The
     * sender's own copy is read, except in a C2C conversation with oneself.
     */
    public static TIMMessage dispatch(TIMConversation conv, TIMMessage msg, String sender, Collection<String> to, boolean store) {
        msg.sender = sender;
        msg.seq = ++seq;
        msg.msgId = sender + "-" + msg.seq;
        msg.uniqueId = UUID.randomUUID().getMostSignificantBits() >>> 12;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        msg.conversation = conv;
        boolean c2c = conv.getType() == TIMConversationType.C2C;
        Set<String> users = new LinkedHashSet<>();
        if (sender != null) {
            users.add(sender);
        }
        users.addAll(to);
        TIMMessage mine = null;
        for (String u : users) {
            boolean received = to.contains(u);
            TIMConversation c = c2c && !u.equals(sender) ? new TIMConversation(TIMConversationType.C2C, sender) : conv;
            TIMMessage copy = msg.copy(c, u.equals(sender) && !(received && c2c));
            if (store) {
                Box b = box(u, c.getType(), c.getPeer(), true);
                b.msgs.add(copy);
                b.listed = true;
                if (!copy.read) {
                    b.unread++;
                }
            }
            if (received && u.equals(loginUser)) {
                mine = copy;
            }
        }
        return mine;
    }

    /** Hands the logged-in user's copy to the message listeners, the refresh listener and, in the background, the offline push listener. */
    public static void deliver(TIMMessage m, boolean stored) {
        log("newMessage " + m.msgId);
        List<TIMMessage> list = Collections.singletonList(m);
        for (TIMMessageListener l : new ArrayList<>(messageListeners)) {
            if (l.onNewMessages(list)) {
                break;
            }
        }
        if (!stored) {
            return;
        }
        if (userConfig.refreshListener != null) {
            userConfig.refreshListener.onRefreshConversation(Collections.singletonList(m.conversation));
        }
        if (background && offlinePushListener != null && (m.pushSettings == null || m.pushSettings.isEnabled())
                && pushSettings(loginUser).isEnabled()) {
            offlinePushListener.handleNotification(new TIMOfflinePushNotification(m));
        }
    }

    /** Newest first, from before last (a message of the same conversation) when it is given. */
    public static void page(TIMConversation conv, int count, TIMMessage last, boolean local, TIMValueCallBack<List<TIMMessage>> cb) {
        String owner = local ? localUser() : loginUser;
        int code = sdkConfig == null ? ERR_NOT_INIT : owner == null ? ERR_NOT_LOGIN : count <= 0 ? ERR_PARAM : 0;
        if (code != 0) {
            fail(cb, code);
            return;
        }
        List<TIMMessage> out = new ArrayList<>();
        Box b = box(owner, conv.getType(), conv.getPeer(), false);
        if (b != null && (!local || userConfig.storage)) {
            for (int i = b.msgs.size() - 1; i >= 0 && out.size() < count; i--) {
                if (last == null || b.msgs.get(i).seq < last.seq) {
                    out.add(b.msgs.get(i));
                }
            }
        }
        log((local ? "getLocalMessage " : "getMessage ") + conv.getPeer() + " " + out.size());
        cb.onSuccess(out);
    }

    /** Marks the messages up to upTo (all when null) read and sends a C2C receipt to each sender who is logged in. */
    public static void setRead(TIMConversation conv, TIMMessage upTo, TIMCallBack cb) {
        int code = needLogin();
        if (code != 0) {
            fail(cb, code);
            return;
        }
        Box b = box(loginUser, conv.getType(), conv.getPeer(), false);
        Set<String> senders = new LinkedHashSet<>();
        if (b != null) {
            b.unread = 0;
            for (TIMMessage m : b.msgs) {
                if (!m.read && (upTo == null || m.seq <= upTo.seq)) {
                    m.read = true;
                    senders.add(m.sender);
                }
                b.unread += m.read ? 0 : 1;
            }
        }
        log("setReadMessage " + conv.getPeer());
        cb.onSuccess();
        TIMMessageReceiptListener l = userConfig.receiptListener;
        if (conv.getType() == TIMConversationType.C2C && userConfig.readReceipt && l != null && senders.contains(loginUser)) {
            TIMConversation seen = new TIMConversation(TIMConversationType.C2C, loginUser);
            l.onRecvReceipt(Collections.singletonList(new TIMMessageReceipt(seen, System.currentTimeMillis() / 1000)));
        }
    }

    /** Only the sender revokes; every copy is marked, and the logged-in receiver's revoked listener hears it. */
    public static void revoke(TIMConversation conv, TIMMessage msg, TIMCallBack cb) {
        int code = needLogin();
        Box b = code == 0 && msg != null ? box(loginUser, conv.getType(), conv.getPeer(), false) : null;
        TIMMessage own = null;
        for (TIMMessage m : b == null ? Collections.<TIMMessage>emptyList() : b.msgs) {
            own = m.msgId.equals(msg.msgId) ? m : own;
        }
        code = code != 0 ? code : own == null ? ERR_NO_MSG : !loginUser.equals(own.sender) ? ERR_DENIED : 0;
        if (code != 0) {
            fail(cb, code);
            return;
        }
        for (Map<String, Box> boxes : conversations.values()) {
            for (Box x : boxes.values()) {
                for (TIMMessage m : x.msgs) {
                    if (m.msgId.equals(own.msgId)) {
                        m.status = TIMMessageStatus.HasRevoked;
                    }
                }
            }
        }
        log("revokeMessage " + own.msgId);
        cb.onSuccess();
        boolean received = conv.getType() == TIMConversationType.C2C ? conv.getPeer().equals(loginUser)
                : memberCheck(conv.getPeer(), loginUser) == 0;
        if (received && userConfig.revokedListener != null) {
            userConfig.revokedListener.onMessageRevoked(new TIMMessageLocator(conv.getPeer(), conv.getType()));
        }
    }

    public static void deleteLocal(TIMConversation conv, TIMCallBack cb) {
        String owner = localUser();
        if (sdkConfig == null || owner == null) {
            fail(cb, sdkConfig == null ? ERR_NOT_INIT : ERR_NOT_LOGIN);
            return;
        }
        Box b = box(owner, conv.getType(), conv.getPeer(), false);
        if (b != null) {
            b.msgs.clear();
            b.unread = 0;
        }
        log("deleteLocalMessage " + conv.getPeer());
        cb.onSuccess();
    }

    public static long unread(TIMConversation conv) {
        Box b = box(localUser(), conv.getType(), conv.getPeer(), false);
        return b == null ? 0 : b.unread;
    }

    public static TIMOfflinePushSettings pushSettings(String user) {
        return pushSettings.computeIfAbsent(user, k -> new TIMOfflinePushSettings());
    }

    static int nextNotifyId() {
        return ++notifyId;
    }

    /** Copies file src to dst and answers cb: ERR_NO_FILE when src is missing or dst can't be written. */
    static void copy(String src, String dst, TIMValueCallBack<ProgressInfo> progress, TIMCallBack cb) {
        File from = new File(src);
        if (!from.isFile() || dst == null || dst.isEmpty()) {
            fail(cb, ERR_NO_FILE);
            return;
        }
        try {
            File to = new File(dst);
            if (to.getParentFile() != null) {
                to.getParentFile().mkdirs();
            }
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            fail(cb, ERR_NO_FILE);
            return;
        }
        if (progress != null) {
            progress.onSuccess(new ProgressInfo(from.length(), from.length()));
        }
        cb.onSuccess();
    }
}
