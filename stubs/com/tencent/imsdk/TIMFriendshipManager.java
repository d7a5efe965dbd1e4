/* Stand-in for the messaging SDK's friendship manager: profiles, friends, pendencies, blacklist and friend groups, on the IMCloud store. */
package com.tencent.imsdk;

import static com.tencent.imsdk.friendship.TIMFriendPendencyItem.COME_IN;
import static com.tencent.imsdk.friendship.TIMFriendPendencyItem.SEND_OUT;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method that takes a callback answers from the in-memory IMCloud maps and, on success, calls
 * cb before it returns, unlike the SDK, whose friendship calls go to the server and answer
 * asynchronously.
 */
public class TIMFriendshipManager {
    /** Result codes of friend operations (per user in a TIMFriendResult, or the whole call's error). */
    public static final int ERR_FRIEND_EXISTS = 30001, ERR_NOT_FRIEND = 30002, ERR_DENY_ANY = 30003, PENDING = 30004,
            ERR_IN_BLACKLIST = 30005, ERR_NO_PENDENCY = 30006, ERR_FRIEND_GROUP_EXISTS = 30007,
            ERR_NO_FRIEND_GROUP = 30008, ERR_NOT_BLACK = 30009;
    private static final List<String> DESCS = Arrays.asList("already a friend", "not a friend", "the user accepts no friends",
            "waiting for the user to confirm", "in the user's blacklist", "no such pendency", "friend group exists",
            "unknown friend group", "not in the blacklist");
    private static final String REMARK = "Tag_SNS_IM_Remark", GROUP = "Tag_SNS_IM_Group";
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    private static String desc(int code) {
        return code >= ERR_FRIEND_EXISTS && code <= ERR_NOT_BLACK ? DESCS.get(code - ERR_FRIEND_EXISTS) : IMCloud.desc(code);
    }

    /** needLogin's error, else ERR_PARAM when bad, else 0. */
    private static int check(boolean bad) {
        int code = IMCloud.needLogin();
        return code != 0 ? code : bad ? IMCloud.ERR_PARAM : 0;
    }

    private static void fail(TIMCallBack cb, int code) {
        IMCloud.fail(cb, code, desc(code));
    }

    private static void fail(TIMValueCallBack<?> cb, int code) {
        IMCloud.log(1, "error " + code + " " + desc(code));
        cb.onError(code, desc(code));
    }

    private static Map<String, TIMFriend> friendsOf(String owner) {
        return IMCloud.friends.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    private static Map<String, TIMFriend> blacks(String owner) {
        return IMCloud.blacklists.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    private static List<TIMFriendPendencyItem> pendencies(String owner) {
        return IMCloud.friendPendencies.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    private static Map<String, TIMFriendGroup> groupsOf(String owner) {
        return IMCloud.friendGroups.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    /** owner gets id as a friend (an entry already there is kept), in group when one is named. */
    private static void befriend(String owner, String id, TIMFriendRequest r, String remark, String group) {
        TIMFriend f = new TIMFriend(owner, id);
        f.remark = remark == null ? "" : remark;
        f.addWording = r.addWording;
        f.addSource = r.addSource;
        friendsOf(owner).putIfAbsent(id, f);
        if (group != null && !group.isEmpty()) {
            join(owner, group, id);
        }
    }

    private static void join(String owner, String group, String id) {
        List<String> ids = groupsOf(owner).computeIfAbsent(group, TIMFriendGroup::new).friends;
        if (!ids.contains(id)) {
            ids.add(id);
        }
    }

    /** Removes id from owner's friends and friend groups; true if it was a friend. */
    private static boolean unfriend(String owner, String id) {
        for (TIMFriendGroup g : groupsOf(owner).values()) {
            g.friends.remove(id);
        }
        return friendsOf(owner).remove(id) != null;
    }

    /** Removes the pendencies between owner and id whose type (as owner sees it) is in mask, on both sides; true if owner had one. */
    private static boolean drop(String owner, String id, int mask) {
        pendencies(id).removeIf(i -> i.getIdentifier().equals(owner) && ((3 - i.getType()) & mask) != 0);
        return pendencies(owner).removeIf(i -> i.getIdentifier().equals(id) && (i.getType() & mask) != 0);
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        int code = IMCloud.needLogin();
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        IMCloud.log("getSelfProfile " + IMCloud.loginUser);
        cb.onSuccess(IMCloud.profile(IMCloud.loginUser));
    }

    public TIMUserProfile querySelfProfile() {
        return IMCloud.loginUser == null ? null : IMCloud.profile(IMCloud.loginUser);
    }

    /** From the local copies, fetching (and keeping) those not fetched yet, or all with forceUpdate; unknown users are left out. */
    public void getUsersProfile(List<String> users, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        int code = check(users == null || users.isEmpty());
        if (code != 0) {
            fail(cb, code);
            return;
        }
        Map<String, TIMUserProfile> local = IMCloud.localProfiles.computeIfAbsent(IMCloud.loginUser, k -> new HashMap<>());
        List<TIMUserProfile> list = new ArrayList<>();
        for (String u : users) {
            TIMUserProfile p = forceUpdate || !local.containsKey(u) ? IMCloud.profile(u) : null;
            if (p != null) {
                local.put(u, p.copy());
            }
            if (local.containsKey(u)) {
                list.add(local.get(u));
            }
        }
        IMCloud.log("getUsersProfile " + users + " " + list.size());
        cb.onSuccess(list);
    }

    /** The local copy of a fetched profile, else null. */
    public TIMUserProfile queryUserProfile(String user) {
        Map<String, TIMUserProfile> local = IMCloud.loginUser == null ? null : IMCloud.localProfiles.get(IMCloud.loginUser);
        return local == null ? null : local.get(user);
    }

    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack cb) {
        int code = check(profile == null || profile.isEmpty());
        TIMUserProfile p = code == 0 ? IMCloud.profile(IMCloud.loginUser).copy() : null;
        for (Map.Entry<String, Object> e : p == null ? new HashMap<String, Object>().entrySet() : profile.entrySet()) {
            code = code != 0 || p.set(e.getKey(), e.getValue()) ? code : IMCloud.ERR_PARAM;
        }
        if (code != 0) {
            fail(cb, code);
            return;
        }
        IMCloud.profiles.put(IMCloud.loginUser, p);
        IMCloud.log("modifySelfProfile " + profile.keySet());
        cb.onSuccess();
    }

    public void getFriendList(TIMValueCallBack<List<TIMFriend>> cb) {
        int code = check(false);
        if (code != 0) {
            fail(cb, code);
            return;
        }
        IMCloud.log("getFriendList " + friendsOf(IMCloud.loginUser).size());
        cb.onSuccess(new ArrayList<>(friendsOf(IMCloud.loginUser).values()));
    }

    public void modifyFriend(String identifier, HashMap<String, Object> profile, TIMCallBack cb) {
        int code = check(profile == null || !Arrays.asList(REMARK, GROUP).containsAll(profile.keySet())
                || profile.containsKey(REMARK) && !(profile.get(REMARK) instanceof String)
                || profile.containsKey(GROUP) && !(profile.get(GROUP) instanceof List));
        TIMFriend f = code == 0 ? friendsOf(IMCloud.loginUser).get(identifier) : null;
        if (code != 0 || f == null) {
            fail(cb, code != 0 ? code : ERR_NOT_FRIEND);
            return;
        }
        if (profile.containsKey(REMARK)) {
            f.remark = (String) profile.get(REMARK);
        }
        if (profile.containsKey(GROUP)) {
            for (TIMFriendGroup g : groupsOf(f.owner).values()) {
                g.friends.remove(identifier);
            }
            for (Object name : (List<?>) profile.get(GROUP)) {
                join(f.owner, String.valueOf(name), identifier);
            }
        }
        IMCloud.log("modifyFriend " + identifier + " " + profile.keySet());
        cb.onSuccess();
    }

    /** Per the peer's allow type: both become friends, a pendency is made (PENDING), or it is refused. */
    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> cb) {
        int code = check(request.identifier == null || request.identifier.isEmpty());
        if (code != 0) {
            fail(cb, code);
            return;
        }
        String me = IMCloud.loginUser, to = request.identifier;
        TIMUserProfile p = IMCloud.profile(to);
        code = p == null ? IMCloud.ERR_NO_USER : to.equals(me) ? IMCloud.ERR_PARAM
                : friendsOf(me).containsKey(to) ? ERR_FRIEND_EXISTS : blacks(to).containsKey(me) ? ERR_IN_BLACKLIST
                : "AllowType_Type_DenyAny".equals(p.getAllowType()) ? ERR_DENY_ANY
                : "AllowType_Type_NeedConfirm".equals(p.getAllowType()) ? PENDING : 0;
        if (code == PENDING) {
            drop(me, to, SEND_OUT);
            pendencies(me).add(new TIMFriendPendencyItem(to, SEND_OUT, p.getNickName(), request));
            pendencies(to).add(new TIMFriendPendencyItem(me, COME_IN, IMCloud.profile(me).getNickName(), request));
        } else if (code == 0) {
            befriend(me, to, request, request.remark, request.friendGroup);
            befriend(to, me, request, "", null);
        }
        IMCloud.log("addFriend " + to + " " + code);
        cb.onSuccess(new TIMFriendResult(to, code));
    }

    /** delFriendType 1 removes the friends from one's own list, 2 from both lists. */
    public void deleteFriends(List<String> identifiers, int delFriendType, TIMValueCallBack<List<TIMFriendResult>> cb) {
        int code = check(identifiers == null || identifiers.isEmpty() || delFriendType != 1 && delFriendType != 2);
        if (code != 0) {
            fail(cb, code);
            return;
        }
        List<TIMFriendResult> out = new ArrayList<>();
        for (String id : identifiers) {
            boolean had = unfriend(IMCloud.loginUser, id) | (delFriendType == 2 && unfriend(id, IMCloud.loginUser));
            out.add(new TIMFriendResult(id, had ? 0 : ERR_NOT_FRIEND));
        }
        IMCloud.log("deleteFriends " + identifiers + " " + delFriendType);
        cb.onSuccess(out);
    }

    public void doResponse(TIMFriendResponse response, TIMValueCallBack<TIMFriendResult> cb) {
        int type = response.responseType;
        int code = check(response.identifier == null || type < TIMFriendResponse.AGREE || type > TIMFriendResponse.REJECT);
        if (code != 0) {
            fail(cb, code);
            return;
        }
        String me = IMCloud.loginUser, from = response.identifier;
        TIMFriendPendencyItem in = null;
        for (TIMFriendPendencyItem i : pendencies(me)) {
            in = i.getIdentifier().equals(from) && i.getType() == COME_IN ? i : in;
        }
        if (in != null) {
            drop(me, from, COME_IN);
            if (type != TIMFriendResponse.REJECT) {
                befriend(from, me, in.request, in.request.remark, in.request.friendGroup);
            }
            if (type == TIMFriendResponse.AGREE_AND_ADD) {
                befriend(me, from, in.request, response.remark, null);
            }
        }
        IMCloud.log("doResponse " + from + " " + type);
        cb.onSuccess(new TIMFriendResult(from, in == null ? ERR_NO_PENDENCY : 0));
    }

    /** Type 1 the requests to one, 2 those one sent, 3 both; numPerPage 0 is all, seq the index to start from. */
    public void getPendencyList(TIMFriendPendencyRequest request, TIMValueCallBack<TIMFriendPendencyResponse> cb) {
        int type = request.timPendencyGetType;
        int code = check(type < COME_IN || type > 3 || request.numPerPage < 0 || request.seq < 0);
        if (code != 0) {
            fail(cb, code);
            return;
        }
        long reported = IMCloud.pendencyReported.getOrDefault(IMCloud.loginUser, 0L), latest = 0, unread = 0;
        List<TIMFriendPendencyItem> all = new ArrayList<>();
        for (TIMFriendPendencyItem i : pendencies(IMCloud.loginUser)) {
            if ((i.getType() & type) != 0 && i.getAddTime() >= request.timestamp) {
                all.add(i);
            }
            latest = Math.max(latest, i.getAddTime());
            unread += i.getType() == COME_IN && i.getAddTime() > reported ? 1 : 0;
        }
        int from = (int) Math.min(request.seq, all.size());
        int to = request.numPerPage == 0 ? all.size() : (int) Math.min(all.size(), from + request.numPerPage);
        IMCloud.log("getPendencyList " + type + " " + (to - from));
        cb.onSuccess(new TIMFriendPendencyResponse(new ArrayList<>(all.subList(from, to)), to < all.size() ? to : 0, latest, unread));
    }

    public void deletePendency(int type, List<String> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        int code = check(type < COME_IN || type > 3 || users == null || users.isEmpty());
        if (code != 0) {
            fail(cb, code);
            return;
        }
        List<TIMFriendResult> out = new ArrayList<>();
        for (String u : users) {
            out.add(new TIMFriendResult(u, drop(IMCloud.loginUser, u, type) ? 0 : ERR_NO_PENDENCY));
        }
        IMCloud.log("deletePendency " + type + " " + users);
        cb.onSuccess(out);
    }

    /** The requests to one up to timestamp count as read. */
    public void pendencyReport(long timestamp, TIMCallBack cb) {
        int code = check(timestamp <= 0);
        if (code != 0) {
            fail(cb, code);
            return;
        }
        IMCloud.pendencyReported.put(IMCloud.loginUser, timestamp);
        IMCloud.log("pendencyReport " + timestamp);
        cb.onSuccess();
    }

    /** A blacklisted user is no friend on either side, and the pendencies between the two go. */
    public void addBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        int code = check(users == null || users.isEmpty());
        if (code != 0) {
            fail(cb, code);
            return;
        }
        String me = IMCloud.loginUser;
        List<TIMFriendResult> out = new ArrayList<>();
        for (String u : users) {
            int c = IMCloud.profile(u) == null ? IMCloud.ERR_NO_USER : u.equals(me) ? IMCloud.ERR_PARAM : 0;
            if (c == 0) {
                blacks(me).putIfAbsent(u, new TIMFriend(null, u));
                unfriend(me, u);
                unfriend(u, me);
                drop(me, u, 3);
            }
            out.add(new TIMFriendResult(u, c));
        }
        IMCloud.log("addBlackList " + users);
        cb.onSuccess(out);
    }

    public void deleteBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        int code = check(users == null || users.isEmpty());
        if (code != 0) {
            fail(cb, code);
            return;
        }
        List<TIMFriendResult> out = new ArrayList<>();
        for (String u : users) {
            out.add(new TIMFriendResult(u, blacks(IMCloud.loginUser).remove(u) != null ? 0 : ERR_NOT_BLACK));
        }
        IMCloud.log("deleteBlackList " + users);
        cb.onSuccess(out);
    }

    public void getBlackList(TIMValueCallBack<List<TIMFriend>> cb) {
        int code = check(false);
        if (code != 0) {
            fail(cb, code);
            return;
        }
        IMCloud.log("getBlackList " + blacks(IMCloud.loginUser).size());
        cb.onSuccess(new ArrayList<>(blacks(IMCloud.loginUser).values()));
    }

    /** New groups, each with those of identifiers who are friends. */
    public void createFriendGroup(List<String> names, List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        int code = check(names == null || names.isEmpty() || names.contains("") || identifiers == null);
        for (String n : code == 0 ? names : new ArrayList<String>()) {
            code = code == 0 && groupsOf(IMCloud.loginUser).containsKey(n) ? ERR_FRIEND_GROUP_EXISTS : code;
        }
        if (code != 0) {
            fail(cb, code);
            return;
        }
        List<TIMFriendResult> out = new ArrayList<>();
        for (String n : names) {
            groupsOf(IMCloud.loginUser).put(n, new TIMFriendGroup(n));
        }
        for (String id : identifiers) {
            boolean friend = friendsOf(IMCloud.loginUser).containsKey(id);
            for (String n : friend ? names : new ArrayList<String>()) {
                join(IMCloud.loginUser, n, id);
            }
            out.add(new TIMFriendResult(id, friend ? 0 : ERR_NOT_FRIEND));
        }
        IMCloud.log("createFriendGroup " + names);
        cb.onSuccess(out);
    }

    public void deleteFriendGroup(List<String> names, TIMCallBack cb) {
        int code = check(names == null || names.isEmpty());
        code = code == 0 && !groupsOf(IMCloud.loginUser).keySet().containsAll(names) ? ERR_NO_FRIEND_GROUP : code;
        if (code != 0) {
            fail(cb, code);
            return;
        }
        groupsOf(IMCloud.loginUser).keySet().removeAll(names);
        IMCloud.log("deleteFriendGroup " + names);
        cb.onSuccess();
    }

    public void addFriendsToFriendGroup(String name, List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        members(name, identifiers, true, cb);
    }

    public void deleteFriendsFromFriendGroup(String name, List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        members(name, identifiers, false, cb);
    }

    /** Adds friends to (or removes them from) the named group; a non-friend (not in the group) gets ERR_NOT_FRIEND. */
    private static void members(String name, List<String> ids, boolean add, TIMValueCallBack<List<TIMFriendResult>> cb) {
        int code = check(ids == null || ids.isEmpty());
        TIMFriendGroup g = code == 0 ? groupsOf(IMCloud.loginUser).get(name) : null;
        if (code != 0 || g == null) {
            fail(cb, code != 0 ? code : ERR_NO_FRIEND_GROUP);
            return;
        }
        List<TIMFriendResult> out = new ArrayList<>();
        for (String id : ids) {
            boolean ok = add ? friendsOf(IMCloud.loginUser).containsKey(id) : g.friends.remove(id);
            if (ok && add) {
                join(IMCloud.loginUser, name, id);
            }
            out.add(new TIMFriendResult(id, ok ? 0 : ERR_NOT_FRIEND));
        }
        IMCloud.log((add ? "addFriendsToFriendGroup " : "deleteFriendsFromFriendGroup ") + name + " " + ids);
        cb.onSuccess(out);
    }

    public void renameFriendGroup(String oldName, String newName, TIMCallBack cb) {
        int code = check(newName == null || newName.isEmpty());
        Map<String, TIMFriendGroup> groups = code == 0 ? groupsOf(IMCloud.loginUser) : null;
        code = code != 0 ? code : !groups.containsKey(oldName) ? ERR_NO_FRIEND_GROUP
                : groups.containsKey(newName) ? ERR_FRIEND_GROUP_EXISTS : 0;
        if (code != 0) {
            fail(cb, code);
            return;
        }
        Map<String, TIMFriendGroup> renamed = new LinkedHashMap<>();
        for (TIMFriendGroup g : groups.values()) {
            TIMFriendGroup n = g;
            if (g.getName().equals(oldName)) {
                n = new TIMFriendGroup(newName);
                n.friends.addAll(g.friends);
            }
            renamed.put(n.getName(), n);
        }
        groups.clear();
        groups.putAll(renamed);
        IMCloud.log("renameFriendGroup " + oldName + " " + newName);
        cb.onSuccess();
    }

    /** All groups when names is null, else the named ones that exist. */
    public void getFriendGroups(List<String> names, TIMValueCallBack<List<TIMFriendGroup>> cb) {
        int code = check(false);
        if (code != 0) {
            fail(cb, code);
            return;
        }
        List<TIMFriendGroup> out = new ArrayList<>();
        for (TIMFriendGroup g : groupsOf(IMCloud.loginUser).values()) {
            if (names == null || names.contains(g.getName())) {
                out.add(g);
            }
        }
        IMCloud.log("getFriendGroups " + out.size());
        cb.onSuccess(out);
    }
}
