/*
 * Extends MyBatis-Plus IService for MonitorConfig rows with lookup by path and verb, bulk delete
 * by id and lookup by an example entity.
 */
package com.jalmeria.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.entity.MonitorConfig;

import java.util.List;

/**
 * <p>
 * 服务类
 * </p>
 */
public interface IMonitorConfigService extends IService<MonitorConfig> {

	MonitorConfig getByPathAndMethod(String path, String method);

	void deleteByIds(List<String> idList);

	List<MonitorConfig> getByEntity(MonitorConfig query);

}
