package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.jalmeria.entity.SysConfig;

/**
 * <p>
 * 系统配置 Mapper 接口
 * </p>
 */
public interface SysConfigMapper extends BaseMapper<SysConfig> {

}
