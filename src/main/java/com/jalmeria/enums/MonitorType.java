package com.jalmeria.enums;

/**
 * 监控数据类型: MonitorProcessor keys its samples by it
 */
public enum MonitorType {
}
