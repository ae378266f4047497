/*
 * MySQL-side contract for warning log records: the inherited MyBatis-Plus CRUD plus a filtered,
 * paged query.
 */
package com.jalmeria.mysql.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.WarningLog;
import com.jalmeria.service.param.LogParam;

/**
 * @Description 告警日志
 */
public interface IWarningLogMysqlService extends IService<WarningLog> {

    Result pageByParam(LogParam param);
}
