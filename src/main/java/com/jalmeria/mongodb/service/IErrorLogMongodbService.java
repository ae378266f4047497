package com.jalmeria.mongodb.service;

import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.ErrorLog;
import com.jalmeria.service.param.LogParam;

/**
 * @Description 错误日志 (MongoDB)
 */
public interface IErrorLogMongodbService {

    ErrorLog queryById(String id);

    /**
     * Stores the log and returns it with its generated id.
     */
    ErrorLog insert(ErrorLog log);

    /**
     * Returns one page of logs matching the filters in param, newest first, wrapped in a Result.
     */
    Result pageByParam(LogParam param);
}
