/*
 * Tests the tencentIm group calls through the example host. Before each test, the module is
 * initialised, both listeners are registered, and four users log in once each, leaving alice as
 * the current user. Callback payloads collect in ImJobs' heard map by listener name; tests clear
 * it right before the step whose tips or messages they check. hikers() creates the main public
 * group, with the current user as owner and bob as a member, and takes the add option as a
 * parameter. Later logins switch who acts, which is how the owner, admin, member and outsider
 * cases are each reached.
 */
package com.dorrobex.tencentim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.imsdk.IMCloud;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The group jobs of the tencentIm module, through the example host, on the messaging stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest extends ImJobs {
    @Before
    public void users() throws Exception {
        call("init", "{}");
        // Registered before any group exists, so tips from every later step reach heard.
        call("setGroupEventListener", "{}");
        call("addNewMessageListener", "{}");
        // Alice logs in last, so she is the owner of the groups the tests create first.
        for (String user : new String[] {"bob", "carol", "dave", "alice"}) {
            login(user);
        }
    }

    private int code(String method, String json) throws Exception {
        // The error code of a call that fails as a whole.
        return call(method, json).err().getInt("code");
    }

    private void login(String user) throws Exception {
        // There is no logout here; each login makes that user the one acting in later calls.
        ret("login", "{\"identifier\":\"" + user + "\",\"userSig\":\"sig\"}");
    }

    private List<String> members(String groupId) throws Exception {
        // Member identifiers in the order the call returns them, with the owner first in these
        // tests.
        JSONArray array = ret("getGroupMembers", "{\"groupId\":\"" + groupId + "\"}").getJSONArray("members");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i).getString("member"));
        }
        return list;
    }

    /**
     * The add option decides how joins work in these tests: 2 lets users in at once, 0 refuses
     * them, and 1 queues a request for the owner.
     */
    private void hikers(int addOpt) throws Exception {
        ret("createGroup", "{\"groupType\":\"Public\",\"groupName\":\"hikers\",\"groupId\":\"hikers\",\"members\":[\"bob\"],"
                + "\"notification\":\"be kind\",\"introduction\":\"we walk\",\"maxMemberNum\":10,\"groupAddOpt\":" + addOpt
                + ",\"customInfo\":{\"level\":\"3\"}}");
    }

    private JSONObject detail(String method) throws Exception {
        // The unknown "nope" is left out, so index 0 is always hikers.
        return ret(method, "{\"groupIds\":[\"hikers\",\"nope\"]}").getJSONArray("groupInfos").getJSONObject(0);
    }

    @Test
    public void createInfoOwnerAndDelete() throws Exception {
        hikers(1);
        assertEquals(IMCloud.ERR_GROUP_EXISTS, code("createGroup", "{\"groupType\":\"Public\",\"groupId\":\"hikers\"}"));
        // Without a groupId, the call makes one up and returns it.
        String family = ret("createGroup", "{\"groupType\":\"Private\",\"groupName\":\"family\"}").getString("groupId");
        // An unknown member fails the whole creation.
        assertEquals(IMCloud.ERR_NO_USER, code("createGroup", "{\"groupType\":\"Public\",\"members\":[\"nobody\"]}"));
        JSONArray groups = ret("getGroupList", "{}").getJSONArray("groups");
        assertEquals(2, groups.length());
        // Groups are listed in creation order, so the second one is the private group just made.
        assertEquals("Private", groups.getJSONObject(1).getString("groupType"));
        assertEquals(family, groups.getJSONObject(1).getString("groupId"));

        JSONObject info = detail("getGroupDetailInfo");
        assertEquals("alice", info.getString("groupOwner"));
        // The owner plus bob gives 2 members.
        assertEquals(2, info.getInt("memberNum"));
        assertEquals(10, info.getInt("maxMemberNum"));
        assertEquals("be kind", info.getString("groupNotification"));
        // lastMsg is absent until a message has been sent to the group.
        assertFalse(info.has("lastMsg"));
        ret("sendText", "{\"peer\":\"hikers\",\"type\":2,\"text\":\"hello\"}");
        assertEquals("hello", detail("getGroupDetailInfo").getJSONObject("lastMsg").getJSONArray("elems")
                .getJSONObject(0).getString("text"));

        ret("modifyGroupInfo", "{\"groupId\":\"hikers\",\"silenceAll\":true}");
        ret("modifyGroupInfo", "{\"groupId\":\"hikers\",\"groupName\":\"Hikers\",\"introduction\":\"far\",\"maxMemberNum\":20}");
        info = detail("getGroupPublicInfo");
        assertTrue(info.getBoolean("isSilenceAll")); // not given: kept
        assertEquals("Hikers", info.getString("groupName"));
        assertEquals("far", info.getString("groupIntroduction"));
        assertEquals("be kind", info.getString("groupNotification")); // not given: kept
        assertEquals(20, info.getInt("maxMemberNum"));

        // bob, a member, may neither change nor delete it; alice hands it to him, then may not either
        login("bob");
        // Bob is a plain member, so he is denied both changing and deleting the group.
        assertEquals(IMCloud.ERR_DENIED, code("modifyGroupInfo", "{\"groupId\":\"hikers\",\"groupName\":\"x\"}"));
        assertEquals(IMCloud.ERR_DENIED, code("deleteGroup", "{\"groupId\":\"hikers\"}"));
        assertEquals(IMCloud.ERR_DENIED, code("modifyGroupOwner", "{\"groupId\":\"hikers\",\"identifier\":\"bob\"}"));
        login("alice");
        // Ownership can only go to a member; carol is not one.
        assertEquals(IMCloud.ERR_NOT_MEMBER, code("modifyGroupOwner", "{\"groupId\":\"hikers\",\"identifier\":\"carol\"}"));
        ret("modifyGroupOwner", "{\"groupId\":\"hikers\",\"identifier\":\"bob\"}");
        assertEquals("bob", detail("getGroupDetailInfo").getString("groupOwner"));
        // After handing the group over, alice is no longer allowed to delete it.
        assertEquals(IMCloud.ERR_DENIED, code("deleteGroup", "{\"groupId\":\"hikers\"}"));
        login("bob");
        ret("deleteGroup", "{\"groupId\":\"hikers\"}");
        assertEquals(0, ret("getGroupList", "{}").getJSONArray("groups").length());
        // Once deleted, the group is gone for all calls.
        assertEquals(IMCloud.ERR_NO_GROUP, code("getGroupMembers", "{\"groupId\":\"hikers\"}"));
        login("carol");
        // Carol is not in the private group, so even reading its members is refused.
        assertEquals(IMCloud.ERR_NOT_MEMBER, code("getGroupMembers", "{\"groupId\":\"" + family + "\"}"));
    }

    @Test
    public void membersAndTheirTips() throws Exception {
        hikers(2);
        // Clears the creation tips so that only the invite's tips and messages are checked.
        heard.clear();
        JSONArray results = ret("inviteGroupMember", "{\"groupId\":\"hikers\",\"members\":[\"dave\",\"bob\",\"nobody\"]}")
                .getJSONArray("results");
        // One result per invitee in request order: dave, newly added, gets 1; bob, already a
        // member, gets 2; the unknown user gets 0.
        assertEquals("[1,2,0]", "[" + results.getJSONObject(0).getInt("result") + "," + results.getJSONObject(1).getInt("result")
                + "," + results.getJSONObject(2).getInt("result") + "]");
        // The tip lists only the user who was actually added.
        JSONObject tips = heard("setGroupEventListener").get(0);
        assertEquals(1, tips.getInt("tipsType"));
        assertEquals("[\"dave\"]", tips.getJSONArray("userList").toString());
        // The invite also arrives as a group message whose first element has type 8.
        assertEquals(8, heard("addNewMessageListener").get(0).getJSONArray("messages").getJSONObject(0)
                .getJSONArray("elems").getJSONObject(0).getInt("type"));
        assertEquals(List.of("alice", "bob", "dave"), members("hikers"));

        ret("modifyMemberRoleType", "{\"groupId\":\"hikers\",\"identifier\":\"bob\",\"roleType\":2}");
        ret("modifyMemberSilence", "{\"groupId\":\"hikers\",\"identifier\":\"dave\",\"silence\":60}");
        ret("modifyMemberNameCard", "{\"groupId\":\"hikers\",\"identifier\":\"dave\",\"nameCard\":\"D\"}");
        // Alice sets her own receive option; setting it for bob is denied.
        ret("setReceiveMessageOpt", "{\"groupId\":\"hikers\",\"identifier\":\"alice\",\"reciveOpt\":1}");
        assertEquals(IMCloud.ERR_DENIED, code("setReceiveMessageOpt", "{\"groupId\":\"hikers\",\"identifier\":\"bob\"}"));
        assertEquals(IMCloud.ERR_NOT_MEMBER, code("modifyMemberNameCard", "{\"groupId\":\"hikers\",\"identifier\":\"carol\"}"));
        JSONArray infos = ret("getGroupMembersInfo", "{\"groupId\":\"hikers\",\"identifiers\":[\"bob\",\"dave\",\"carol\"]}")
                .getJSONArray("infos");
        // Carol is not a member, so she is left out: three ids are asked for and two infos come
        // back.
        assertEquals(2, infos.length());
        assertEquals(2, infos.getJSONObject(0).getInt("rule"));
        assertEquals("D", infos.getJSONObject(1).getString("nameCard"));
        assertEquals(60, infos.getJSONObject(1).getInt("silenceSeconds"));
        JSONObject self = ret("getSelfInfoInGroup", "{\"groupId\":\"hikers\"}").getJSONObject("info");
        // The receive option of 1 set above is reported as megFlag 1.
        assertEquals(1, self.getInt("megFlag"));

        // bob, an admin, can't touch the owner nor make roles; the owner can't be kicked nor quit
        login("bob");
        assertEquals(IMCloud.ERR_DENIED, code("modifyMemberSilence", "{\"groupId\":\"hikers\",\"identifier\":\"alice\"}"));
        assertEquals(IMCloud.ERR_DENIED, code("modifyMemberRoleType", "{\"groupId\":\"hikers\",\"identifier\":\"dave\"}"));
        heard.clear();
        // Per member: dave is removed with result 1, while alice as owner gets 0 and stays.
        results = ret("deleteGroupMember", "{\"groupId\":\"hikers\",\"members\":[\"dave\",\"alice\"]}").getJSONArray("results");
        assertEquals(1, results.getJSONObject(0).getInt("result"));
        assertEquals(0, results.getJSONObject(1).getInt("result"));
        // Removing a member raises tip type 3.
        assertEquals(3, heard("setGroupEventListener").get(0).getInt("tipsType"));
        login("alice");
        // The owner may not quit the group.
        assertEquals(IMCloud.ERR_DENIED, code("quitGroup", "{\"groupId\":\"hikers\"}"));
        login("dave");
        // Dave was removed, so quitting fails as not a member.
        assertEquals(IMCloud.ERR_NOT_MEMBER, code("quitGroup", "{\"groupId\":\"hikers\"}"));
        login("bob");
        heard.clear();
        ret("quitGroup", "{\"groupId\":\"hikers\"}");
        // Leaving the group yourself raises tip type 2.
        assertEquals(2, heard("setGroupEventListener").get(0).getInt("tipsType"));
        login("alice");
        assertEquals(List.of("alice"), members("hikers"));
    }

    @Test
    public void joinRequestsByAddOption() throws Exception {
        hikers(1);
        ret("createGroup", "{\"groupType\":\"Public\",\"groupId\":\"open\",\"groupAddOpt\":2}");
        ret("createGroup", "{\"groupType\":\"Public\",\"groupId\":\"closed\",\"groupAddOpt\":0}");
        ret("createGroup", "{\"groupType\":\"Private\",\"groupId\":\"family\"}");
        login("carol");
        heard.clear();
        // The open group admits carol at once, and the tip names her as the operating user.
        ret("applyJoinGroup", "{\"groupId\":\"open\"}");
        assertEquals("carol", heard("setGroupEventListener").get(0).getString("opUser"));
        assertEquals(IMCloud.ERR_IN_GROUP, code("applyJoinGroup", "{\"groupId\":\"open\"}"));
        assertEquals(IMCloud.ERR_DENIED, code("applyJoinGroup", "{\"groupId\":\"closed\"}"));
        assertEquals(IMCloud.ERR_DENIED, code("applyJoinGroup", "{\"groupId\":\"family\"}"));
        assertEquals(IMCloud.ERR_NO_GROUP, code("applyJoinGroup", "{\"groupId\":\"nope\"}"));
        ret("applyJoinGroup", "{\"groupId\":\"hikers\",\"reason\":\"me too\"}");
        login("dave");
        ret("applyJoinGroup", "{\"groupId\":\"hikers\",\"reason\":\"again\"}");
        // Dave sees only his own request in the pending list, not carol's.
        assertEquals(1, ret("getGroupPendencyList", "{}").getJSONArray("pendencys").length()); // his own

        login("alice");
        assertEquals(List.of("alice", "bob"), members("hikers"));
        // One request per page, newest first: dave's comes before carol's.
        JSONObject page = ret("getGroupPendencyList", "{\"numPerPage\":1}");
        JSONObject daves = page.getJSONArray("pendencys").getJSONObject(0);
        assertEquals("dave", daves.getString("fromUser"));
        assertEquals(2, page.getInt("uReadCount"));
        // Cursor for the next page; it is 0 once no further page exists.
        long next = page.getLong("nxtStartTimestamp");
        page = ret("getGroupPendencyList", "{\"numPerPage\":1,\"timestamp\":" + next + "}");
        JSONObject carols = page.getJSONArray("pendencys").getJSONObject(0);
        assertEquals("carol", carols.getString("fromUser"));
        assertEquals("alice", carols.getString("toUser"));
        assertEquals("me too", carols.getString("requestMsg"));
        assertEquals(0, page.getLong("nxtStartTimestamp"));
        // next equals carol's request time (it is used as her addTimer below), so reporting up to
        // it marks her request read and leaves dave's newer one unread: 2 drops to 1.
        ret("reportGroupPendency", "{\"timestamp\":" + next + "}");
        page = ret("getGroupPendencyList", "{}");
        assertEquals(1, page.getInt("uReadCount"));
        assertEquals(next, page.getLong("rportedTimestamp"));

        // id is a label the caller picks, echoed back in succeedIds; groupId, toUser and addTimer
        // pick the request.
        String entry = "{\"groupId\":\"hikers\",\"toUser\":\"alice\",\"id\":\"%s\",\"addTimer\":%d,\"accept\":%b}";
        // c accepts carol's request, d rejects dave's, and x names a time no request has, so it is
        // not among the succeeded ids.
        JSONObject done = ret("doGroupPendency", "{\"doPendency\":[" + String.format(entry, "c", next, true) + ","
                + String.format(entry, "d", daves.getLong("addTime"), false) + "," + String.format(entry, "x", 1L, true) + "]}");
        assertEquals("[\"d\",\"c\"]", done.getJSONArray("succeedIds").toString());
        // Only carol joins, because dave's request was rejected.
        assertEquals(List.of("alice", "bob", "carol"), members("hikers"));
        // Index 1 is carol's request, the older one; it now reports operationType 1 and
        // handledStatus 2.
        JSONObject handled = ret("getGroupPendencyList", "{}").getJSONArray("pendencys").getJSONObject(1);
        assertEquals(1, handled.getInt("operationType"));
        assertEquals(2, handled.getInt("handledStatus"));
        // handled once only
        done = ret("doGroupPendency", "{\"doPendency\":[" + String.format(entry, "c", next, false) + "]}");
        // A request already handled matches nothing, so no ids succeed.
        assertEquals(0, done.getJSONArray("succeedIds").length());
    }

    @Test
    public void aGroupMessageReachesTheLoggedInMember() throws Exception {
        hikers(2);
        // Bob is a member since creation, so he may send to the group.
        login("bob");
        heard.clear();
        ret("sendText", "{\"peer\":\"hikers\",\"type\":2,\"text\":\"hi all\"}");
        // The new-message listener reports the sender and the group id as the peer.
        JSONObject msg = heard("addNewMessageListener").get(0).getJSONArray("messages").getJSONObject(0);
        assertEquals("bob", msg.getString("sender"));
        assertEquals("hikers", msg.getString("peer"));
        login("alice");
        // Alice reads the stored message later, from her own session.
        JSONArray got = ret("getMessage", "{\"peer\":\"hikers\",\"type\":2,\"count\":5}").getJSONArray("messages");
        assertEquals(1, got.length());
        assertEquals("hi all", got.getJSONObject(0).getJSONArray("elems").getJSONObject(0).getString("text"));
        login("carol");
        // An outsider can neither send to the group nor read its messages.
        assertEquals(IMCloud.ERR_NOT_MEMBER, code("sendText", "{\"peer\":\"hikers\",\"type\":2,\"text\":\"x\"}"));
        assertEquals(0, ret("getMessage", "{\"peer\":\"hikers\",\"type\":2,\"count\":5}").getJSONArray("messages").length());
    }
}
