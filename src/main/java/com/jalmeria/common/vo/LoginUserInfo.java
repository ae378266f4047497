/*
 * Holds the name of the signed-in user, with Lombok accessors.
 */
package com.jalmeria.common.vo;

import lombok.Data;

/**
 * 登录用户
 */
@Data
public class LoginUserInfo {

    private String username;
}
