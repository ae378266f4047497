package com.jalmeria.mongodb.service;

import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.OperateLog;
import com.jalmeria.service.param.LogParam;

/**
 * @Description 操作日志 (MongoDB)
 */
public interface IOpetateLogMongodbService {

    OperateLog queryById(String id);

    /**
     * Stores the log and returns it with its generated id.
     */
    OperateLog insert(OperateLog log);

    /**
     * Returns one page of logs matching the filters in param, newest first, wrapped in a Result.
     */
    Result pageByParam(LogParam param);
}
