package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.jalmeria.entity.MonitorConfig;

/**
 * <p>
 * 监控各个接口配置 Mapper 接口
 * </p>
 */
public interface MonitorConfigMapper extends BaseMapper<MonitorConfig> {

}
