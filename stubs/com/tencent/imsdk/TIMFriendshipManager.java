/* Stand-in for the messaging SDK's friendship manager: profiles, friends, pendencies, blacklist and friend groups, on the IMCloud store. */
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        int code = IMCloud.needLogin();
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        cb.onSuccess(IMCloud.profile(IMCloud.loginUser));
    }

    public TIMUserProfile querySelfProfile() {
        return IMCloud.loginUser == null ? null : IMCloud.profile(IMCloud.loginUser);
    }

    public void getUsersProfile(List<String> users, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        int code = IMCloud.needLogin();
        if (code != 0) {
            IMCloud.fail(cb, code);
            return;
        }
        List<TIMUserProfile> list = new ArrayList<>();
        for (String u : users) {
            if (IMCloud.profile(u) != null) {
                list.add(IMCloud.profile(u));
            }
        }
        cb.onSuccess(list);
    }

    public TIMUserProfile queryUserProfile(String user) {
        return IMCloud.profile(user);
    }

    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void getFriendList(TIMValueCallBack<List<TIMFriend>> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void modifyFriend(String identifier, HashMap<String, Object> profile, TIMCallBack cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void deleteFriends(List<String> identifiers, int delFriendType, TIMValueCallBack<List<TIMFriendResult>> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void doResponse(TIMFriendResponse response, TIMValueCallBack<TIMFriendResult> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void getPendencyList(TIMFriendPendencyRequest request, TIMValueCallBack<TIMFriendPendencyResponse> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void deletePendency(int type, List<String> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void pendencyReport(long timestamp, TIMCallBack cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void addBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void deleteBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void getBlackList(TIMValueCallBack<List<TIMFriend>> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void createFriendGroup(List<String> names, List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void deleteFriendGroup(List<String> names, TIMCallBack cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void addFriendsToFriendGroup(String name, List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void deleteFriendsFromFriendGroup(String name, List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void renameFriendGroup(String oldName, String newName, TIMCallBack cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }

    public void getFriendGroups(List<String> names, TIMValueCallBack<List<TIMFriendGroup>> cb) {
        IMCloud.fail(cb, IMCloud.ERR_PARAM);
    }
}
