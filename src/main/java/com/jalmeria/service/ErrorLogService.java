/*
 * Store-neutral contract for error logs: fetch one by id, insert one, or page through them by
 * LogParam.
 */
package com.jalmeria.service;

import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.ErrorLog;
import com.jalmeria.service.param.LogParam;

/**
 * @Description 错误日志
 */
public interface ErrorLogService {

    ErrorLog queryById(String id);

    ErrorLog insert(ErrorLog log);

    Result pageByParam(LogParam param);
}
