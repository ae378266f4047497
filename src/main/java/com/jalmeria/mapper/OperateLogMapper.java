package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.jalmeria.domain.OperateLog;

/**
 * <p>
 * 操作日志 Mapper 接口
 * </p>
 */
public interface OperateLogMapper extends BaseMapper<OperateLog> {

}
