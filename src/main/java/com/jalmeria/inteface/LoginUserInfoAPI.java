package com.jalmeria.inteface;

import com.jalmeria.common.vo.LoginUserInfo;

/**
 * 登录用户接口, served by the sign-in service of the larger program
 */
public interface LoginUserInfoAPI {

    LoginUserInfo getLoginUserInfo();
}
