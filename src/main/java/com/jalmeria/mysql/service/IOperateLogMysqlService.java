/*
 * MySQL-side contract for operate log records: the inherited MyBatis-Plus CRUD plus a filtered,
 * paged query.
 */
package com.jalmeria.mysql.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.OperateLog;
import com.jalmeria.service.param.LogParam;

/**
 * @Description 操作日志
 */
public interface IOperateLogMysqlService extends IService<OperateLog> {

    Result pageByParam(LogParam param);
}
