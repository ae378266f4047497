/*
 * Send states, each with a one-digit string code returned by getStatus.
 */
package com.jalmeria.eunms;

/**
 * 发送状态: 未发送, 成功, 失败
 */
public enum SendStatus {
    NO("0"),
    SUCCESS("1"),
    FAIL("2");

    private final String status;

    SendStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
