package com.jalmeria.enums;

/**
 * 系统配置类型: SENDMESSAGE is the sys_config type whose value "true" switches SMS on
 */
public enum SysConfigType {
    SENDMESSAGE("send_message");

    private final String type;

    SysConfigType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
