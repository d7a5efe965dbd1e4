/*
 * Turns one SDK message into a flat record: the conversation peer, type and group name, the
 * sender, status, read flag, sequence and unique id, a formatted send time and a list of wrapped
 * elements. The constructor walks the message's elements in index order and builds one Elem
 * subclass for each handled element type. elems therefore keeps the message's order, and element
 * types without a branch are dropped. Building file and sound elements can start downloads as a
 * side effect.
 */
package com.dorrobex.tencentim.been;

import android.util.Log;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSNSSystemElem;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MessageInfo {
    private String peer = "";//消息所在的用户
    /**
     * The constructor always assigns msgId, peer and groupName, so these initial values are
     * replaced before the object is returned.
     */
    private String msgId = UUID.randomUUID().toString();//消息 id
    private String sender;//消息发送人
    /**
     * Holds the conversation type value. It is separate from the type each Elem carries.
     */
    private int type;//会话类型
    private int messageStatus;//消息状态
    private boolean isRead;//消息是否已读
    private String timestamp;//发送时间
    private long seq;//消息序列号
    private long uniqueId;//消息唯一id
    private List<Elem> elems = new ArrayList<>();//消息元素
    private String groupName = "";//群名

    public MessageInfo(TIMMessage timMessage){
        // Wraps the message in TIMMessageExt only to read its read flag.
        this.isRead = new TIMMessageExt(timMessage).isRead();
        this.seq = timMessage.getSeq();
        this.uniqueId=timMessage.getMsgUniqueId();
        // getConversation is called three times and must return non-null each time, or
        // construction throws a NullPointerException.
        this.peer = timMessage.getConversation().getPeer();
        this.type = timMessage.getConversation().getType().value();
        this.msgId = timMessage.getMsgId();
        // A new formatter is made for each message because SimpleDateFormat is not safe to share
        // between threads. It formats in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date();
        Log.i("asher","message timestamp - "+timMessage.timestamp());
        // Treats timestamp() as seconds and converts it to milliseconds for Date. The L suffix
        // keeps the product in long arithmetic, so 1600000000 becomes 1600000000000 instead of
        // overflowing an int.
        d.setTime(timMessage.timestamp()*1000L);
        this.sender = timMessage.getSender();
        this.messageStatus = timMessage.status().getStatus();
        this.timestamp = simpleDateFormat.format(d);
        this.groupName = timMessage.getConversation().getGroupName();
        // Walks the elements in index order and adds at most one Elem for each. With a count of
        // zero, elems stays empty.
        for (int i=0; i<timMessage.getElementCount();i++){
            TIMElem timElem = timMessage.getElement(i);
            TIMElemType type = timElem.getType();
            // Branches by identity on the SDK type, and each branch casts to the matching SDK
            // class. A type with no branch adds nothing and raises no error.
            if (type == TIMElemType.Text){
                TextElem e = new TextElem((TIMTextElem) timElem);
                elems.add(e);
            }else if (type == TIMElemType.Image){
                ImageElem e = new ImageElem((TIMImageElem) timElem);
                elems.add(e);
            }else if (type == TIMElemType.Face){
                FaceElem e = new FaceElem((TIMFaceElem) timElem);
                elems.add(e);
            }else if (type == TIMElemType.Sound){
                // Building a SoundElem always starts a download into a new cache file.
                SoundElem e = new SoundElem((TIMSoundElem) timElem);
                elems.add(e);
            }else if (type == TIMElemType.File){
                // Building a FileElem starts a download when no local copy exists.
                FileElem e = new FileElem((TIMFileElem)timElem);
                elems.add(e);
            }else if (type == TIMElemType.Location){
                LocationElem e = new LocationElem((TIMLocationElem)timElem);
                elems.add(e);
            }else if (type == TIMElemType.Custom){
                CustomElem e = new CustomElem((TIMCustomElem)timElem);
                elems.add(e);
            }else if (type == TIMElemType.GroupTips){
                GroupTipsElem e = new GroupTipsElem((TIMGroupTipsElem)timElem);
                elems.add(e);
            }else if (type == TIMElemType.GroupSystem){
                GroupSystemElem e = new GroupSystemElem((TIMGroupSystemElem)timElem);
                elems.add(e);
            }else if (type == TIMElemType.SNSTips){
                // SNS tips are wrapped with SNSElem, not SnsSystemElem, so SDK list types reach
                // the result unchanged.
                SNSElem e = new SNSElem((TIMSNSSystemElem)timElem);
                elems.add(e);
            }
        }
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<Elem> getElems() {
        // Returns the live list, so changes a caller makes to it show up in this object.
        return elems;
    }

    public void setElems(List<Elem> elems) {
        this.elems = elems;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
