/* Stand-in for the messaging SDK's friend group. */
package com.tencent.imsdk.friendship;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendGroup {
    protected String name;
    protected List<String> friends = new ArrayList<>();

    public TIMFriendGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getUserCnt() {
        return friends.size();
    }

    public List<String> getFriends() {
        return friends;
    }
}
