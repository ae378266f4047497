/*
 * Sends each warning log call to MongoDB or MySQL according to the configured database type. A
 * blank setting or the MongoDB name selects MongoDB, the MySQL name selects MySQL, and any other
 * value throws PaasException. Unlike the error and operate log services, a MySQL insert saves the
 * record without shortening any field.
 */
package com.jalmeria.service.impl;

import com.jalmeria.common.vo.Result;
import com.jalmeria.config.ResrunLogConfig;
import com.jalmeria.constant.DBTypeEnum;
import com.jalmeria.domain.WarningLog;
import com.jalmeria.exception.PaasException;
import com.jalmeria.mongodb.service.IWarningLogMongodbService;
import com.jalmeria.mysql.service.IWarningLogMysqlService;
import com.jalmeria.service.WarningLogService;
import com.jalmeria.service.param.LogParam;
import com.jalmeria.utils.MyStringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 告警日志
 */
@Service
public class WarningLogServiceImpl implements WarningLogService {

    @Autowired
    private ResrunLogConfig config;

    @Autowired
    private IWarningLogMongodbService mongodbService;

    @Autowired
    private IWarningLogMysqlService mysqlService;

    @Override
    public WarningLog queryById(String id) {
        // The blank check guards the later equals against a null dbType, and matching is
        // case-sensitive.
        if (MyStringUtils.isBlank(config.getDbType()) || config.getDbType().equals(DBTypeEnum.MONGODB.getName())) {
            //默认为MongoDB
            return mongodbService.queryById(id);
        }

        if (config.getDbType().equals(DBTypeEnum.MYSQL.getName())) {
            return mysqlService.getById(id);
        }


        // Thrown for any non-blank dbType other than the two enum names.
        throw new PaasException("该数据库类型不支持，默认为MongoDB。");
    }

    @Override
    public WarningLog insert(WarningLog log) {
        if (MyStringUtils.isBlank(config.getDbType()) || config.getDbType().equals(DBTypeEnum.MONGODB.getName())) {
            //默认为MongoDB
            return mongodbService.insert(log);
        }

        if (config.getDbType().equals(DBTypeEnum.MYSQL.getName())) {

            // No length cut is applied, so every field reaches MySQL exactly as given.
            mysqlService.save(log);
            return log;
        }


        throw new PaasException("该数据库类型不支持，默认为MongoDB。");
    }

    @Override
    public Result pageByParam(LogParam param) {
        // Trimming changes the caller's LogParam before either store is queried.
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
     * Only non-blank realname and ip are trimmed. For example, " admin " becomes "admin". Null or
     * blank values pass through unchanged.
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
