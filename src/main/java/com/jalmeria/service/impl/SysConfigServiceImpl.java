/*
 * A MyBatis-Plus service for SysConfig rows that also serves CommonToolsAPI, whose getConfigByType
 * simply forwards to getByType.
 */
package com.jalmeria.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.entity.SysConfig;
import com.jalmeria.inteface.CommonToolsAPI;
import com.jalmeria.mapper.SysConfigMapper;
import com.jalmeria.service.ISysConfigService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 系统配置表 服务实现类
 * </p>
 */
@Service
public class SysConfigServiceImpl extends ServiceImpl<SysConfigMapper, SysConfig> implements ISysConfigService, CommonToolsAPI {

	@Override
	public SysConfig getByType(String type) {
		LambdaQueryWrapper<SysConfig> wrapper = new LambdaQueryWrapper();
		wrapper.eq(SysConfig::getType, type);
		// Uses list rather than a single-row fetch, so duplicate types return the first row
		// instead of failing, and no match gives null.
		List<SysConfig> list = this.list(wrapper);
		if(CollUtil.isNotEmpty(list)){
			return list.get(0);
		}
		return null;
	}

	@Override
	public SysConfig getConfigByType(String type) {
		return getByType(type);
	}

	@Override
	public List<SysConfig> getByTypes(List<String> type) {
		LambdaQueryWrapper<SysConfig> wrapper = new LambdaQueryWrapper();
		wrapper.in(SysConfig::getType, type);
		return this.list(wrapper);
	}

	@Override
	public void updateList(List<SysConfig> sysConfigs) {
		// Name and type are nulled so that updateBatchById, which by MyBatis-Plus default skips
		// null fields, writes neither column; the passed objects are changed in place.
		sysConfigs.forEach(c->{
			c.setName(null);
			c.setType(null);
		});
		updateBatchById(sysConfigs);
	}
}
