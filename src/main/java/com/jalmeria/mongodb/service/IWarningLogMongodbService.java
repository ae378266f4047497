package com.jalmeria.mongodb.service;

import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.WarningLog;
import com.jalmeria.service.param.LogParam;

/**
 * @Description 告警日志 (MongoDB)
 */
public interface IWarningLogMongodbService {

    WarningLog queryById(String id);

    /**
     * Stores the log and returns it with its generated id.
     */
    WarningLog insert(WarningLog log);

    /**
     * Returns one page of logs matching the filters in param, newest first, wrapped in a Result.
     */
    Result pageByParam(LogParam param);
}
