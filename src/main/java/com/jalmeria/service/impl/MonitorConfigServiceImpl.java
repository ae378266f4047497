/*
 * A MyBatis-Plus service for MonitorConfig rows; the startup scan uses getByPathAndMethod to
 * decide between insert and update.
 */
package com.jalmeria.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.entity.MonitorConfig;
import com.jalmeria.mapper.MonitorConfigMapper;
import com.jalmeria.service.IMonitorConfigService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 */
@Service
public class MonitorConfigServiceImpl extends ServiceImpl<MonitorConfigMapper, MonitorConfig> implements IMonitorConfigService {

	@Override
	public MonitorConfig getByPathAndMethod(String path, String method) {
		// Only rows whose delete flag is false match, and getOne expects at most one such row per
		// path and verb.
		return this.getOne(new LambdaQueryWrapper<MonitorConfig>()
				.eq(MonitorConfig::getPath, path)
				.eq(MonitorConfig::getMethod, method)
				.eq(MonitorConfig::isDeleteFlag, false)
		);
	}

	@Override
	public void deleteByIds(List<String> idList) {
		this.removeByIds(idList);
	}

	@Override
	public List<MonitorConfig> getByEntity(MonitorConfig query) {
		QueryWrapper<MonitorConfig> queryWrapper = new QueryWrapper<>();
		// Filters on the sensitive flag alone; every other field of the query is ignored.
		queryWrapper.lambda().
				eq(MonitorConfig::isSensitiveFlag, query.isSensitiveFlag());
		return list(queryWrapper);
	}


}
