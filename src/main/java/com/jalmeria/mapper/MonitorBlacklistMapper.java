package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.jalmeria.entity.MonitorBlacklist;

/**
 * <p>
 * 监控异常ip黑名单情况 Mapper 接口
 * </p>
 */
public interface MonitorBlacklistMapper extends BaseMapper<MonitorBlacklist> {

}
