/*
 * MySQL-side contract for error log records: the inherited MyBatis-Plus CRUD plus a filtered,
 * paged query.
 */
package com.jalmeria.mysql.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.ErrorLog;
import com.jalmeria.service.param.LogParam;

/**
 * @Description 错误日志
 */
public interface IErrorLogMysqlService extends IService<ErrorLog> {

    Result pageByParam(LogParam param);
}
