/*
 * Names the message channels, each with a lower-case type string returned by getType.
 */
package com.jalmeria.eunms;

/**
 * 消息渠道: 站内信, 邮件, 短信
 */
public enum ChannelType {
    MAIL("mail"),
    EMAIL("email"),
    MESSAGE("message");

    private final String type;

    ChannelType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
