package com.jalmeria.mongodb.service.impl;

import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.ErrorLog;
import com.jalmeria.mongodb.service.IErrorLogMongodbService;
import com.jalmeria.service.param.LogParam;

import org.springframework.stereotype.Service;

/**
 * @Description 错误日志 (MongoDB)
 */
@Service
public class ErrorLogMongodbServiceImpl extends BaseLogMongodbServiceImpl<ErrorLog> implements IErrorLogMongodbService {

    public ErrorLogMongodbServiceImpl() {
        super(ErrorLog.class);
    }

    @Override
    public Result pageByParam(LogParam param) {
        //查询排除大文本字段
        return page(baseQuery(param), param, "requestParam", "errorStackInfo");
    }
}
