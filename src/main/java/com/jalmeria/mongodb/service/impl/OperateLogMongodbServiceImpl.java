package com.jalmeria.mongodb.service.impl;

import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.OperateLog;
import com.jalmeria.mongodb.service.IOpetateLogMongodbService;
import com.jalmeria.service.param.LogParam;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * @Description 操作日志 (MongoDB)
 */
@Service
public class OperateLogMongodbServiceImpl extends BaseLogMongodbServiceImpl<OperateLog> implements IOpetateLogMongodbService {

    public OperateLogMongodbServiceImpl() {
        super(OperateLog.class);
    }

    @Override
    public Result pageByParam(LogParam param) {
        Query query = baseQuery(param);
        if (param.getOperateType() != null) {
            query.addCriteria(Criteria.where("operateType").is(param.getOperateType()));
        }
        if (param.getLogStatus() != null) {
            query.addCriteria(Criteria.where("logStatus").is(param.getLogStatus()));
        }
        //查询排除大文本字段
        return page(query, param, "requestParam", "responseParam");
    }
}
