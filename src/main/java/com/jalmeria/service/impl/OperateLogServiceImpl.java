/*
 * Sends each operate log call to MongoDB or MySQL according to the configured database type. A
 * blank setting or the MongoDB name selects MongoDB, the MySQL name selects MySQL, and any other
 * value throws PaasException. Before a MySQL insert, the request and response texts are cut to
 * fit. Before a paged query, the name and ip filters are trimmed.
 */
package com.jalmeria.service.impl;

import com.jalmeria.common.vo.Result;
import com.jalmeria.config.ResrunLogConfig;
import com.jalmeria.constant.DBTypeEnum;
import com.jalmeria.domain.OperateLog;
import com.jalmeria.exception.PaasException;
import com.jalmeria.mongodb.service.IOpetateLogMongodbService;
import com.jalmeria.mysql.service.IOperateLogMysqlService;
import com.jalmeria.service.OpetateLogService;
import com.jalmeria.service.param.LogParam;
import com.jalmeria.utils.MyStringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 操作日志
 */
@Service
public class OperateLogServiceImpl implements OpetateLogService {

    /**
     * The dbType from this config is read anew on each call to choose the store.
     */
    @Autowired
    private ResrunLogConfig config;

    @Autowired
    private IOpetateLogMongodbService mongodbService;

    @Autowired
    private IOperateLogMysqlService mysqlService;

    @Override
    public OperateLog queryById(String id) {
        // The blank test runs first, so a null dbType never reaches equals. Matching against the
        // enum names is case-sensitive.
        if (MyStringUtils.isBlank(config.getDbType()) || config.getDbType().equals(DBTypeEnum.MONGODB.getName())) {
            //默认为MongoDB
            return mongodbService.queryById(id);
        }

        if (config.getDbType().equals(DBTypeEnum.MYSQL.getName())) {
            return mysqlService.getById(id);
        }


        // Only a non-blank dbType that matches neither enum name lands here.
        throw new PaasException("该数据库类型不支持，默认为MongoDB。");
    }

    @Override
    public OperateLog insert(OperateLog log) {
        if (MyStringUtils.isBlank(config.getDbType()) || config.getDbType().equals(DBTypeEnum.MONGODB.getName())) {
            //默认为MongoDB
            return mongodbService.insert(log);
        }

        if (config.getDbType().equals(DBTypeEnum.MYSQL.getName())) {
            // A request param over 2048 characters is cut to its first 2048. For example, 5000
            // characters become 2048. Blank or shorter values are untouched, and the passed-in
            // object is changed.
            if (MyStringUtils.isNotBlank(log.getRequestParam()) && log.getRequestParam().length() > 2048) {
                log.setRequestParam(log.getRequestParam().substring(0, 2048));
            }

            // The response param gets the same 2048-character limit. The error-message and stack
            // fields of error logs have no counterpart here.
            if (MyStringUtils.isNotBlank(log.getResponseParam()) && log.getResponseParam().length() > 2048) {
                log.setResponseParam(log.getResponseParam().substring(0, 2048));
            }
            // The caller gets back the same object it passed in, including any cut fields.
            mysqlService.save(log);
            return log;
        }


        throw new PaasException("该数据库类型不支持，默认为MongoDB。");
    }

    @Override
    public Result pageByParam(LogParam param) {
        // The trim runs before the store is chosen, so MongoDB and MySQL receive the same cleaned
        // filters. The caller's LogParam is modified.
        formatQueryParam(param);
        if (MyStringUtils.isBlank(config.getDbType()) || config.getDbType().equals(DBTypeEnum.MONGODB.getName())) {
            //默认为MongoDB
            return mongodbService.pageByParam(param);
        }

        if (config.getDbType().equals(DBTypeEnum.MYSQL.getName())) {
            return mysqlService.pageByParam(param);
        }

        throw new PaasException("该数据库类型不支持，默认为MongoDB。");
    }

    /**
     * Leading and trailing spaces are removed from a non-blank realname and ip only. Null or blank
     * values stay as they are and are later skipped by the query builders.
     */
    void formatQueryParam(LogParam param) {
        if (MyStringUtils.isNotBlank(param.getRealname())) {
            param.setRealname(param.getRealname().trim());
        }

        if (MyStringUtils.isNotBlank(param.getIp())) {
            param.setIp(param.getIp().trim());
        }
    }
}
