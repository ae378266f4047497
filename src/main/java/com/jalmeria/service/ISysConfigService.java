/*
 * Extends MyBatis-Plus IService for SysConfig rows with lookups by one type or a list of types and
 * a batch update.
 */
package com.jalmeria.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.entity.SysConfig;

import java.util.List;

/**
 * <p>
 * 系统配置表 服务类
 * </p>
 */
public interface ISysConfigService extends IService<SysConfig> {

	SysConfig getByType(String type);

	List<SysConfig> getByTypes(List<String> type);

	void updateList(List<SysConfig> sysConfigs);

}
