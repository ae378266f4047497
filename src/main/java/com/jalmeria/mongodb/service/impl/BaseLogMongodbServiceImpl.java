package com.jalmeria.mongodb.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jalmeria.common.vo.Result;
import com.jalmeria.service.param.LogParam;
import com.jalmeria.utils.MyStringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

/**
 * @Description 日志的 MongoDB 存取, shared by the three log kinds
 */
public abstract class BaseLogMongodbServiceImpl<T> {

    @Autowired
    protected MongoTemplate mongoTemplate;

    private final Class<T> logClass;

    protected BaseLogMongodbServiceImpl(Class<T> logClass) {
        this.logClass = logClass;
    }

    public T queryById(String id) {
        return mongoTemplate.findById(id, logClass);
    }

    public T insert(T log) {
        return mongoTemplate.insert(log);
    }

    /**
     * The filters all log kinds share, as in the MySQL queries: ip and realname when not blank,
     * and both time bounds inclusive when given.
     */
    protected Query baseQuery(LogParam param) {
        Query query = new Query();
        if (MyStringUtils.isNotBlank(param.getIp())) {
            query.addCriteria(Criteria.where("ip").is(param.getIp()));
        }
        if (MyStringUtils.isNotBlank(param.getRealname())) {
            query.addCriteria(Criteria.where("realname").is(param.getRealname()));
        }
        if (param.getBeginTime() != null || param.getEndTime() != null) {
            Criteria time = Criteria.where("createTime");
            if (param.getBeginTime() != null) {
                time.gte(param.getBeginTime());
            }
            if (param.getEndTime() != null) {
                time.lte(param.getEndTime());
            }
            query.addCriteria(time);
        }
        return query;
    }

    /**
     * Counts the matches, then loads the asked page newest first without the excluded large
     * fields, in the same page shape as the MySQL services.
     */
    protected Result page(Query query, LogParam param, String... excludedFields) {
        long total = mongoTemplate.count(query, logClass);
        int pageNo = param.getPageNo();
        int pageSize = param.getPageSize();
        query.with(Sort.by(Sort.Direction.DESC, "createTime"));
        query.skip((long) (pageNo - 1) * pageSize).limit(pageSize);
        for (String field : excludedFields) {
            query.fields().exclude(field);
        }
        Page<T> page = new Page<>(pageNo, pageSize, total);
        page.setRecords(mongoTemplate.find(query, logClass));
        return Result.OK(page);
    }
}
