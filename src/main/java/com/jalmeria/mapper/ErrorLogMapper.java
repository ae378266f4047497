package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.jalmeria.domain.ErrorLog;

/**
 * <p>
 * 错误日志 Mapper 接口
 * </p>
 */
public interface ErrorLogMapper extends BaseMapper<ErrorLog> {

}
