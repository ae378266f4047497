package com.jalmeria.eunms;

/**
 * 接收人类型: users, departments, roles, or everybody
 */
public enum MesAuthType {
    USER,
    DEPT,
    ROLE,
    ALL
}
