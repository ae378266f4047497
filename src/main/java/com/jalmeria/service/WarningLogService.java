/*
 * Store-neutral contract for warning logs: fetch one by id, insert one, or page through them by
 * LogParam.
 */
package com.jalmeria.service;

import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.WarningLog;
import com.jalmeria.service.param.LogParam;

/**
 * @Description 告警日志
 */
public interface WarningLogService {

    WarningLog queryById(String id);

    WarningLog insert(WarningLog log);

    Result pageByParam(LogParam param);
}
