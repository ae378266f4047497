/*
 * Scheduled or immediate sending, each with a lower-case type string returned by getType.
 */
package com.jalmeria.eunms;

/**
 * 发送类型: 定时 or 及时
 */
public enum SendType {
    JOB("job"),
    IMMEDIATELY("immediately");

    private final String type;

    SendType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
