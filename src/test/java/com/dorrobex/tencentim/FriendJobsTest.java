/*
 * Tests the tencentIm friendship and profile calls through the example host, using the call and
 * ret helpers from ImJobs. A user exists in the cloud only after logging in once, so each test
 * first creates its users with user(), optionally setting an allow type, and then acts as one of
 * them by logging in again. There is one session at a time: login() logs out first, and every
 * later call runs as the user who logged in last. The other helpers reduce answers to result codes
 * and identifier lists, so each assertion compares one string or number.
 */
package com.dorrobex.tencentim;

import static com.tencent.imsdk.TIMFriendshipManager.ERR_DENY_ANY;
import static com.tencent.imsdk.TIMFriendshipManager.ERR_FRIEND_EXISTS;
import static com.tencent.imsdk.TIMFriendshipManager.ERR_FRIEND_GROUP_EXISTS;
import static com.tencent.imsdk.TIMFriendshipManager.ERR_IN_BLACKLIST;
import static com.tencent.imsdk.TIMFriendshipManager.ERR_NOT_BLACK;
import static com.tencent.imsdk.TIMFriendshipManager.ERR_NOT_FRIEND;
import static com.tencent.imsdk.TIMFriendshipManager.ERR_NO_FRIEND_GROUP;
import static com.tencent.imsdk.TIMFriendshipManager.ERR_NO_PENDENCY;
import static com.tencent.imsdk.TIMFriendshipManager.PENDING;
import static org.junit.Assert.assertEquals;

import com.tencent.imsdk.IMCloud;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The friend and profile jobs of the tencentIm module, through the example host, on the messaging stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest extends ImJobs {
    @Before
    public void init() throws Exception {
        // Every test needs the module initialised before its first login.
        call("init", "{}");
    }

    private int errCode(String method, String json) throws Exception {
        // The error code of a call that fails as a whole, as opposed to the per-entry resultCodes
        // in a successful answer.
        return call(method, json).err().getInt("code");
    }

    private void login(String user) throws Exception {
        // Logging out first ensures the next login replaces the current user.
        call("logout", "{}");
        ret("login", "{\"identifier\":\"" + user + "\",\"userSig\":\"sig\"}");
    }

    /** Makes the user known to the cloud, with an allow type when one is given. */
    private void user(String id, String allowType) throws Exception {
        login(id);
        if (allowType != null) {
            // The short name gets the full prefix: "NeedConfirm" is sent as
            // "AllowType_Type_NeedConfirm".
            ret("modifySelfProfile", "{\"allowType\":\"AllowType_Type_" + allowType + "\"}");
        }
    }

    private int code(JSONObject ret) throws Exception {
        return ret.getInt("resultCode");
    }

    private int add(String to, String extra) throws Exception {
        // extra is raw JSON appended after the identifier and must start with a comma;
        // ",\"remake\":\"D\"" gives {"identifier":"dave","remake":"D"}.
        return code(ret("addFriend", "{\"identifier\":\"" + to + "\"" + extra + "}"));
    }

    /** The resultCodes of a call answering a result list. */
    private List<Integer> codes(String method, String json) throws Exception {
        // The result array has one entry per requested item, in request order, so the list lines
        // up with the ids sent.
        JSONArray a = ret(method, json).getJSONArray("result");
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i).getInt("resultCode"));
        }
        return out;
    }

    private List<String> ids(JSONArray a, String key) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i).getString(key));
        }
        return out;
    }

    private List<String> friends() throws Exception {
        return ids(ret("getFriendList", "{}").getJSONArray("friends"), "identifier");
    }

    private JSONArray pendencies(int type) throws Exception {
        // In these tests, type 2 lists requests the current user sent and type 1 those they
        // received; type 3 covers both.
        return ret("getPendencyList", "{\"dencyGetType\":" + type + "}").getJSONArray("pendencyList");
    }

    @Test
    public void profilesAreKeptByTagKeysAndFetchedBeforeTheyAreLocal() throws Exception {
        user("bob", null);
        ret("modifySelfProfile", "{\"nickName\":\"Bob\"}");
        login("alice");
        ret("modifySelfProfile", "{\"nickName\":\"Alice\",\"faceUrl\":\"f.png\",\"gender\":1,\"birthday\":19900101,"
                + "\"location\":\"here\",\"language\":2,\"signature\":\"hi\",\"level\":3,\"role\":4}");
        // An unknown allow type rejects the whole change, so the nickname stays Alice, as the next
        // assertion shows.
        assertEquals(IMCloud.ERR_PARAM, errCode("modifySelfProfile", "{\"nickName\":\"X\",\"allowType\":\"sometimes\"}"));
        JSONObject self = ret("getRemoteSelfProfile", "{}").getJSONObject("selfProfile");
        // Alice never set an allow type, so it reads AllowType_Type_AllowAny.
        assertEquals("Alice|f.png|1|19900101|here|2|hi|3|4|AllowType_Type_AllowAny", self.getString("nickName") + "|"
                + self.getString("faceUrl") + "|" + self.getLong("gender") + "|" + self.getLong("birthday") + "|"
                + self.getString("location") + "|" + self.getLong("language") + "|" + self.getString("signature") + "|"
                + self.getLong("level") + "|" + self.getLong("role") + "|" + self.getString("allowType"));
        // The local profile reports the signature under selfSignature, while the remote one uses
        // signature.
        assertEquals("hi", ret("getLocalSelfProfile", "{}").getJSONObject("selfProfile").getString("selfSignature"));

        // another user's profile is local only once fetched; a fetch keeps the local copy unless forced
        assertEquals("getbobprofile error", call("getUserLocalProfile", "{\"user\":\"bob\"}").err().getString("msg"));
        // Unknown users are left out of the answer: two are asked for, one profile comes back.
        JSONArray got = ret("getUsersProfile", "{\"users\":[\"bob\",\"nobody\"]}").getJSONArray("selfProfiles");
        assertEquals("[Bob]", ids(got, "nickName").toString());
        login("bob");
        ret("modifySelfProfile", "{\"nickName\":\"Robert\"}");
        login("alice");
        // Bob has since renamed himself, but Alice's local copy still holds the old name.
        assertEquals("Bob", ret("getUserLocalProfile", "{\"user\":\"bob\"}").getJSONObject("selfProfile").getString("nickName"));
        got = ret("getUsersProfile", "{\"users\":[\"bob\"]}").getJSONArray("selfProfiles");
        // Without forceUpdate, the fetch answers from the local copy.
        assertEquals("[Bob]", ids(got, "nickName").toString());
        got = ret("getUsersProfile", "{\"users\":[\"bob\"],\"forceUpdate\":true}").getJSONArray("selfProfiles");
        // forceUpdate fetches again and replaces the local copy, as the next assertion shows.
        assertEquals("[Robert]", ids(got, "nickName").toString());
        assertEquals("Robert", ret("getUserLocalProfile", "{\"user\":\"bob\"}").getJSONObject("selfProfile").getString("nickName"));
    }

    @Test
    public void addFriendFollowsTheAllowTypeAndResponsesSettlePendencies() throws Exception {
        user("bob", "NeedConfirm");
        user("erin", "NeedConfirm");
        user("carol", "DenyAny");
        user("dave", null);
        login("alice");
        // Dave has no allow type set, so the request succeeds at once; remake and friendGroup
        // become his remark and group.
        assertEquals(0, add("dave", ",\"remake\":\"D\",\"friendGroup\":\"work\""));
        assertEquals(ERR_FRIEND_EXISTS, add("dave", ""));
        assertEquals(ERR_DENY_ANY, add("carol", ""));
        assertEquals(IMCloud.ERR_NO_USER, add("nobody", ""));
        // NeedConfirm users answer PENDING and are not friends until they respond.
        assertEquals(PENDING, add("bob", ",\"addWording\":\"it's alice\""));
        assertEquals(PENDING, add("erin", ""));
        assertEquals("[bob, erin]", ids(pendencies(2), "identifier").toString());
        assertEquals(0, pendencies(1).length());
        // dencyGetType is required; without it the call fails with ERR_PARAM.
        assertEquals(IMCloud.ERR_PARAM, errCode("getPendencyList", "{}"));
        assertEquals("[dave]", friends().toString());
        JSONObject dave = ret("getFriendList", "{}").getJSONArray("friends").getJSONObject(0);
        assertEquals("D [\"work\"]", dave.getString("remark") + " " + dave.getJSONArray("groupNames"));

        login("bob");
        JSONObject page = ret("getPendencyList", "{\"dencyGetType\":1}");
        JSONObject in = page.getJSONArray("pendencyList").getJSONObject(0);
        // The addWording sent by Alice comes back under addWorking, with pendencyGetType 1 and one
        // unread request.
        assertEquals("alice it's alice 1 1", in.getString("identifier") + " " + in.getString("addWorking") + " "
                + in.getInt("pendencyGetType") + " " + page.getLong("unReadCount"));
        // Reporting with the page's timestamp marks everything up to it as read, so the unread
        // count drops to 0.
        ret("pendencyReport", "{\"timestamp\":" + page.getLong("timestamp") + "}");
        assertEquals(0, ret("getPendencyList", "{\"dencyGetType\":3}").getLong("unReadCount"));
        // Accepting with a remark makes them friends; a second response finds no pending request
        // left.
        assertEquals(0, code(ret("doResponse", "{\"identifier\":\"alice\",\"remark\":\"Ally\",\"responseType\":1}")));
        assertEquals(ERR_NO_PENDENCY, code(ret("doResponse", "{\"identifier\":\"alice\",\"responseType\":1}")));
        assertEquals("Ally", ret("getFriendList", "{}").getJSONArray("friends").getJSONObject(0).getString("remark"));

        login("erin");
        // Erin answers with responseType 2 and ends up with no friends, while the call still
        // reports code 0.
        assertEquals(0, code(ret("doResponse", "{\"identifier\":\"alice\",\"responseType\":2}")));
        assertEquals("[]", friends().toString());

        login("alice");
        // Bob is listed after dave, in the order the friendships were made.
        assertEquals("[dave, bob]", friends().toString());
        assertEquals(0, pendencies(3).length());
        // a request taken back is gone on both sides
        assertEquals(PENDING, add("erin", ""));
        // One code per user: erin's outgoing request is removed, and bob's was already settled, so
        // it gives ERR_NO_PENDENCY.
        assertEquals("[0, " + ERR_NO_PENDENCY + "]", codes("deletePendency", "{\"dencyGetType\":2,\"users\":[\"erin\",\"bob\"]}").toString());
        login("erin");
        // Deleting on the sender's side also removes the request from erin's lists.
        assertEquals(0, pendencies(3).length());
    }

    @Test
    public void modifyFriendAndDeleteOneWayOrBoth() throws Exception {
        user("bob", null);
        user("dave", null);
        login("alice");
        add("bob", "");
        add("dave", ",\"friendGroup\":\"close\"");
        // The group list replaces the friend's groups instead of adding to them.
        ret("modifyFriend", "{\"identifier\":\"bob\",\"remake\":\"Bobby\",\"group\":[\"close\",\"work\"]}");
        JSONObject bob = ret("getFriendList", "{}").getJSONArray("friends").getJSONObject(0);
        assertEquals("Bobby [\"close\",\"work\"]", bob.getString("remark") + " " + bob.getJSONArray("groupNames"));
        // Leaving out remake keeps the remark, while the groups are still replaced, here by
        // ["work"].
        ret("modifyFriend", "{\"identifier\":\"bob\",\"group\":[\"work\"]}");
        bob = ret("getFriendList", "{}").getJSONArray("friends").getJSONObject(0);
        assertEquals("Bobby [\"work\"]", bob.getString("remark") + " " + bob.getJSONArray("groupNames"));
        assertEquals(ERR_NOT_FRIEND, errCode("modifyFriend", "{\"identifier\":\"carol\",\"remake\":\"x\"}"));

        // delBoth removes the friendship on both sides, so bob also loses alice below.
        assertEquals("[0]", codes("deleteFriends", "{\"identifiers\":[\"bob\"],\"delBoth\":true}").toString());
        // Entries run in order: the first dave is deleted, and the duplicate then finds no friend.
        assertEquals("[0, " + ERR_NOT_FRIEND + "]", codes("deleteFriends", "{\"identifiers\":[\"dave\",\"dave\"]}").toString());
        assertEquals("[]", friends().toString());
        JSONObject close = ret("getFriendGroups", "{\"groupNames\":[\"close\"]}").getJSONArray("groups").getJSONObject(0);
        // The group outlives its last member and reports a count of 0.
        assertEquals(0, close.getLong("userCnt"));
        login("dave");
        // Dave was deleted one way only, so he still lists alice.
        assertEquals("[alice]", friends().toString());
        login("bob");
        assertEquals("[]", friends().toString());
        call("logout", "{}");
        // After logout, friend calls fail with ERR_NOT_LOGIN instead of returning an empty list.
        assertEquals(IMCloud.ERR_NOT_LOGIN, errCode("getFriendList", "{}"));
    }

    @Test
    public void blacklistEndsTheFriendshipAndBlocksRequests() throws Exception {
        user("bob", null);
        user("dave", null);
        login("alice");
        add("bob", "");
        // One code per user: blacklisting bob succeeds, while an unknown user gives ERR_NO_USER.
        assertEquals("[0, " + IMCloud.ERR_NO_USER + "]", codes("addBlackList", "{\"users\":[\"bob\",\"nobody\"]}").toString());
        assertEquals("[bob]", ids(ret("getBlackList", "{}").getJSONArray("blacks"), "identifier").toString());
        // Blacklisting ends the friendship on both sides, as bob's empty list below shows.
        assertEquals("[]", friends().toString());
        login("bob");
        assertEquals("[]", friends().toString());
        // A blacklisted user cannot send a friend request to the user who blocked them.
        assertEquals(ERR_IN_BLACKLIST, add("alice", ""));
        login("alice");
        // Dave was never blacklisted, so removing him gives ERR_NOT_BLACK while bob is removed.
        assertEquals("[0, " + ERR_NOT_BLACK + "]", codes("deleteBlackList", "{\"users\":[\"bob\",\"dave\"]}").toString());
        assertEquals(0, ret("getBlackList", "{}").getJSONArray("blacks").length());
        login("bob");
        // Once removed from the blacklist, bob's request goes through, since alice has no allow
        // type set.
        assertEquals(0, add("alice", ""));
    }

    @Test
    public void friendGroupsHoldFriendsOnly() throws Exception {
        user("bob", null);
        user("dave", null);
        user("carol", null);
        login("alice");
        add("bob", "");
        add("dave", "");
        // Both groups are created; each identifier gets a code, and carol is refused because she
        // is not a friend.
        assertEquals("[0, " + ERR_NOT_FRIEND + "]", codes("createFriendGroup", "{\"groupNames\":[\"family\",\"work\"],\"identifiers\":[\"bob\",\"carol\"]}").toString());
        // Creating an existing group name fails the whole call.
        assertEquals(ERR_FRIEND_GROUP_EXISTS, errCode("createFriendGroup", "{\"groupNames\":[\"work\"],\"identifiers\":[]}"));
        assertEquals("[0, " + ERR_NOT_FRIEND + "]", codes("addFriendsToFriendGroup", "{\"groupName\":\"family\",\"identifiers\":[\"dave\",\"carol\"]}").toString());
        assertEquals(ERR_NO_FRIEND_GROUP, errCode("addFriendsToFriendGroup", "{\"groupName\":\"none\",\"identifiers\":[\"dave\"]}"));
        // Bob is removed by the first entry; the duplicate then gives ERR_NOT_FRIEND.
        assertEquals("[0, " + ERR_NOT_FRIEND + "]", codes("deleteFriendsFromFriendGroup", "{\"groupName\":\"family\",\"identifiers\":[\"bob\",\"bob\"]}").toString());
        JSONObject family = ret("getFriendGroups", "{\"groupNames\":[\"family\"]}").getJSONArray("groups").getJSONObject(0);
        // Only dave remains: bob was removed and carol never joined.
        assertEquals("family 1 [\"dave\"]", family.getString("name") + " " + family.getLong("userCnt") + " " + family.getJSONArray("friends"));

        ret("renameFriendGroup", "{\"oldName\":\"family\",\"newName\":\"home\"}");
        assertEquals(ERR_FRIEND_GROUP_EXISTS, errCode("renameFriendGroup", "{\"oldName\":\"home\",\"newName\":\"work\"}"));
        // The old name no longer exists after the rename, so it gives ERR_NO_FRIEND_GROUP.
        assertEquals(ERR_NO_FRIEND_GROUP, errCode("renameFriendGroup", "{\"oldName\":\"family\",\"newName\":\"x\"}"));
        assertEquals("[home, work]", ids(ret("getFriendGroups", "{}").getJSONArray("groups"), "name").toString());
        // Dave is the second friend, after bob; his group name follows the rename.
        JSONObject dave = ret("getFriendList", "{}").getJSONArray("friends").getJSONObject(1);
        assertEquals("[\"home\"]", dave.getJSONArray("groupNames").toString());

        ret("deleteFriendGroup", "{\"groupNames\":[\"home\"]}");
        // One missing name fails the call, and "work" is kept, as the next assertion shows.
        assertEquals(ERR_NO_FRIEND_GROUP, errCode("deleteFriendGroup", "{\"groupNames\":[\"home\",\"work\"]}"));
        assertEquals("[work]", ids(ret("getFriendGroups", "{}").getJSONArray("groups"), "name").toString());
    }
}
