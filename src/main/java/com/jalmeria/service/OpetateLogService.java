/*
 * Store-neutral contract for operate logs: fetch one by id, insert one, or page through them by
 * LogParam.
 */
package com.jalmeria.service;

import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.OperateLog;
import com.jalmeria.service.param.LogParam;

/**
 * @Description 操作日志
 */
public interface OpetateLogService {

    OperateLog queryById(String id);

    OperateLog insert(OperateLog log);

    Result pageByParam(LogParam param);
}
