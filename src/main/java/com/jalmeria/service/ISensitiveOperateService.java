/*
 * Extends MyBatis-Plus IService for SensitiveOperate rows with a lookup of one row by user id.
 */
package com.jalmeria.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.entity.SensitiveOperate;

/**
 * <p>
 * 敏感用户操作控制 服务类
 * </p>
 */
public interface ISensitiveOperateService extends IService<SensitiveOperate> {

	SensitiveOperate getByUserIdAndType(String userId);

}
