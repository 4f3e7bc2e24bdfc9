/*
 * Holder that serves both for a single system message and for a message-centre group. The group
 * fields are type, sign, name and the nested sysMessage. The message fields are title, details,
 * date, subtype, click status, jump text and param. sign is the only field with a setter, so it
 * alone can be changed after parsing.
 */
package com.briroza.rongyi.bean;

/**
 * A system message, or in the message centre a group of them: type (1 system, 2 consultation,
 * 3 medication, 4 gene screening), name, sign (1 unread) and the group's latest message in
 * sysMessage.
 */
public class Message {

    private int type;
    private int sign;
    private String name;
    /**
     * A recursive type: Gson fills it from a nested object of the same shape, which may itself
     * carry a sysMessage.
     */
    private Message sysMessage;

    private String title;
    private String details;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String createDate;
    private int subType;
    private int clickStatus;
    private String jumpParam;
    /**
     * Parsed as a MessageParam object; it is null when the JSON omits it.
     */
    private MessageParam param;

    public int getType() {
        return type;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getName() {
        return name;
    }

    public Message getSysMessage() {
        return sysMessage;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getSubType() {
        return subType;
    }

    public int getClickStatus() {
        return clickStatus;
    }

    public String getJumpParam() {
        return jumpParam;
    }

    public MessageParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        // Leaves out sysMessage and param, so printing a group never recurses into nested objects.
        return "Message{type=" + type + ", sign=" + sign + ", name='" + name + "', title='" + title
                + "', details='" + details + "', createDate='" + createDate + "', subType=" + subType
                + ", clickStatus=" + clickStatus + ", jumpParam='" + jumpParam + "'}";
    }
}
