/* Stand-in for the messaging SDK's friend group: a name and the ids of the friends in it. */
package com.tencent.imsdk.friendship;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendGroup {
    protected final String name;
    public final List<String> friends = new ArrayList<>();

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
