package com.jalmeria.mongodb.service.impl;

import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.WarningLog;
import com.jalmeria.mongodb.service.IWarningLogMongodbService;
import com.jalmeria.service.param.LogParam;
import com.jalmeria.utils.MyStringUtils;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * @Description 告警日志 (MongoDB)
 */
@Service
public class WarningLogMongodbServiceImpl extends BaseLogMongodbServiceImpl<WarningLog> implements IWarningLogMongodbService {

    public WarningLogMongodbServiceImpl() {
        super(WarningLog.class);
    }

    @Override
    public Result pageByParam(LogParam param) {
        Query query = baseQuery(param);
        if (MyStringUtils.isNotBlank(param.getWarningType())) {
            query.addCriteria(Criteria.where("warningType").is(param.getWarningType()));
        }
        if (MyStringUtils.isNotBlank(param.getWarningLevel())) {
            query.addCriteria(Criteria.where("warningLevel").is(param.getWarningLevel()));
        }
        // Every field is loaded, as in the MySQL query.
        return page(query, param);
    }
}
