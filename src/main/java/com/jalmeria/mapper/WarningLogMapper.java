package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.jalmeria.domain.WarningLog;

/**
 * <p>
 * 告警日志 Mapper 接口
 * </p>
 */
public interface WarningLogMapper extends BaseMapper<WarningLog> {

}
