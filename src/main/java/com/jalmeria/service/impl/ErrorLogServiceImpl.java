/*
 * Sends each error log call to MongoDB or MySQL according to the configured database type. A blank
 * setting or the MongoDB name selects MongoDB, the MySQL name selects MySQL, and any other value
 * throws PaasException. Before a MySQL insert, the long text fields are cut to fit. Before a paged
 * query, the name and ip filters are trimmed, so both stores see the same cleaned values.
 */
package com.jalmeria.service.impl;

import com.jalmeria.common.vo.Result;
import com.jalmeria.config.ResrunLogConfig;
import com.jalmeria.constant.DBTypeEnum;
import com.jalmeria.domain.ErrorLog;
import com.jalmeria.exception.PaasException;
import com.jalmeria.mongodb.service.IErrorLogMongodbService;
import com.jalmeria.mysql.service.IErrorLogMysqlService;
import com.jalmeria.service.ErrorLogService;
import com.jalmeria.service.param.LogParam;
import com.jalmeria.utils.MyStringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 错误日志
 */
@Service
public class ErrorLogServiceImpl implements ErrorLogService {

    /**
     * The dbType read from this config is checked again on every call, so each method follows
     * whatever value the config holds at that moment.
     */
    @Autowired
    private ResrunLogConfig config;

    @Autowired
    private IErrorLogMongodbService mongodbService;

    @Autowired
    private IErrorLogMysqlService mysqlService;

    @Override
    public ErrorLog queryById(String id) {
        // The blank check comes first, so a null dbType never reaches equals. The name comparison
        // is case-sensitive.
        if (MyStringUtils.isBlank(config.getDbType()) || config.getDbType().equals(DBTypeEnum.MONGODB.getName())) {
            //默认为MongoDB
            return mongodbService.queryById(id);
        }

        if (config.getDbType().equals(DBTypeEnum.MYSQL.getName())) {
            // MySQL lookup uses the inherited getById with the id string as given.
            return mysqlService.getById(id);
        }


        // Reached only when dbType is non-blank and matches neither enum name.
        throw new PaasException("该数据库类型不支持，默认为MongoDB。");
    }

    @Override
    public ErrorLog insert(ErrorLog log) {
        if (MyStringUtils.isBlank(config.getDbType()) || config.getDbType().equals(DBTypeEnum.MONGODB.getName())) {
            //默认为MongoDB
            return mongodbService.insert(log);
        }

        if (config.getDbType().equals(DBTypeEnum.MYSQL.getName())) {
            // A text longer than 2048 characters keeps only its first 2048. For example, a
            // 3000-character request param is stored as 2048 characters. Blank or shorter values
            // are left alone. The caller's object itself is changed.
            if (MyStringUtils.isNotBlank(log.getRequestParam()) && log.getRequestParam().length() > 2048) {
                log.setRequestParam(log.getRequestParam().substring(0, 2048));
            }

            // The error stack info gets the same 2048-character cut, applied to the same log
            // object.
            if (MyStringUtils.isNotBlank(log.getErrorStackInfo()) && log.getErrorStackInfo().length() > 2048) {
                log.setErrorStackInfo(log.getErrorStackInfo().substring(0, 2048));
            }

            // The error message is cut to 2048 as well. Only the MySQL path trims; MongoDB
            // receives full-length text.
            if (MyStringUtils.isNotBlank(log.getErrorMessage()) && log.getErrorMessage().length() > 2048) {
                log.setErrorMessage(log.getErrorMessage().substring(0, 2048));
            }
            // The same, possibly truncated, object is returned, so the caller sees the cut values.
            mysqlService.save(log);
            return log;
        }


        throw new PaasException("该数据库类型不支持，默认为MongoDB。");
    }

    @Override
    public Result pageByParam(LogParam param) {
        // Trimming runs before the store is chosen and changes the caller's LogParam.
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

    void formatQueryParam(LogParam param) {
        if (MyStringUtils.isNotBlank(param.getRealname())) {
            param.setRealname(param.getRealname().trim());
        }

        if (MyStringUtils.isNotBlank(param.getIp())) {
            param.setIp(param.getIp().trim());
        }
    }
}
