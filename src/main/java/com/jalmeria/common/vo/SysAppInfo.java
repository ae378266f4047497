/*
 * Holds the address of an application, with Lombok accessors.
 */
package com.jalmeria.common.vo;

import lombok.Data;

/**
 * 应用信息
 */
@Data
public class SysAppInfo {

    private String appAddress;
}
