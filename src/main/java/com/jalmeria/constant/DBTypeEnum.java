/*
 * Lists the stores a log can go to, each with its lower-case name.
 */
package com.jalmeria.constant;

/**
 * @Description 日志存储的数据库类型
 */
public enum DBTypeEnum {

    MONGODB("mongodb"),
    MYSQL("mysql");

    private final String name;

    DBTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
