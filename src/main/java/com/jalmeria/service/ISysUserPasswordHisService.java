/*
 * Extends MyBatis-Plus IService for SysUserPasswordHis rows with adding a password for a user and
 * a repeat check that takes a count.
 */
package com.jalmeria.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.entity.SysUserPasswordHis;

/**
 * <p>
 * 用户密码历史 服务类
 * </p>
 */
public interface ISysUserPasswordHisService extends IService<SysUserPasswordHis> {

	void addPassword(String userId,String password);

	boolean isRepeatPassword(String userId, String password,Integer repeatCheckNum);
}
