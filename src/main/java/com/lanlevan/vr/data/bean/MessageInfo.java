/*
 * Represents one notification message, with a setter for every stored field and Parcel support for
 * passing it between Android components. Its kind is not stored directly: getMessageType derives
 * it from the pair of integer codes type and module. Read state lives in status and is checked and
 * set against one constant, and the creation time stays a raw string until getCreateTime hands it
 * to DateUtil.
 */
package com.lanlevan.vr.data.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanlevan.module.net.user.UserInfo;
import com.lanlevan.vr.libs.DateUtil;

import java.util.Date;

public class MessageInfo implements Parcelable {
    private long id;
    private String content;

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public UserInfo getFromuser() {
        return fromuser;
    }

    public WorkInfo getRelationWorkInfo() {
        return relationWorkInfo;
    }

    /**
     * Raw codes that getMessageType combines into a MessageType; neither is validated when set.
     */
    private int type;
    private int module;
    private String url;

    /**
     * Checks type first, then module, and leaves Unsupported for any pair it does not match: type
     * 1 with module 1 yields AppUrl, while type 3 with module 1, or any type 2, returns
     * Unsupported.
     */
    public MessageType getMessageType() {
        MessageType messageType = MessageType.Unsupported;
        switch (type) {
            case 0:
                switch (module) {
                    case 1:
                        messageType = MessageType.WorkCommentted;
                        break;
                    case 2:
                        messageType = MessageType.WorkLiked;
                        break;
                }
                break;
            case 1:
                switch (module) {
                    case 0:
                        messageType = MessageType.MessageOnly;
                        break;
                    case 1:
                        messageType = MessageType.AppUrl;
                        break;
                }
                break;
            case 3:
                switch (module) {
                    case 0:
                        messageType = MessageType.ToUser;
                        break;
                }
                break;
        }
        return messageType;
    }

    /**
     * DateUtil does the conversion from the stored createtime string and the given context; this
     * class keeps no parsed Date.
     */
    public Date getCreateTime(Context context) {
        return DateUtil.getDefaultDateTime(createtime, context);
    }

    /**
     * Only a status equal to ReadStatus (1) counts as read; 0 or any other value is unread.
     */
    public boolean isReaded() {
        return status == ReadStatus;
    }

    /**
     * Only sets the field on this instance.
     */
    public void setReaded() {
        status = ReadStatus;
    }

    @SuppressWarnings("UnusedDeclaration")
    public enum MessageType {
        Unsupported,
        WorkCommentted, // 作品 被评论
        WorkLiked, // 作品 被喜欢
        MessageOnly, // 只用来显示消息内容
        AppUrl, // 指定 链接地址 以 webview 显示
        ToUser, // 指向 用户 uid
    }

    /**
     * Kept as text; getCreateTime converts it on each call.
     */
    private String createtime;
    private UserInfo fromuser;
    private WorkInfo relationWorkInfo;
    private int status;

    /**
     * Status value meaning read, shared by isReaded and setReaded.
     */
    private static final int ReadStatus = 1;

    public MessageInfo() {
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public void setFromuser(UserInfo fromuser) {
        this.fromuser = fromuser;
    }

    public void setRelationWorkInfo(WorkInfo relationWorkInfo) {
        this.relationWorkInfo = relationWorkInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, ending with the two nested
     * Parcelables; changing either side alone misaligns every later field.
     */
    protected MessageInfo(Parcel in) {
        id = in.readLong();
        content = in.readString();
        type = in.readInt();
        module = in.readInt();
        url = in.readString();
        createtime = in.readString();
        status = in.readInt();
        relationWorkInfo = in.readParcelable(WorkInfo.class.getClassLoader());
        fromuser = in.readParcelable(UserInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeInt(module);
        dest.writeString(url);
        dest.writeString(createtime);
        dest.writeInt(status);
        dest.writeParcelable(relationWorkInfo, flags);
        dest.writeParcelable(fromuser, flags);
    }

    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };
}
