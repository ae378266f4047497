/*
 * Runs a filtered, paged MySQL query over warning logs. Each filter in LogParam joins the query
 * only when it is present. Unlike the error and operate log queries, no columns are excluded, so
 * every field of WarningLog is returned. Rows are sorted newest first, and the filled Page is
 * wrapped in Result.OK.
 */
package com.jalmeria.mysql.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.WarningLog;
import com.jalmeria.mapper.WarningLogMapper;
import com.jalmeria.mysql.service.IWarningLogMysqlService;
import com.jalmeria.service.param.LogParam;
import com.jalmeria.utils.MyStringUtils;

import org.springframework.stereotype.Service;

/**
 * @Description 告警日志
 */
@Service
public class WarningLogMysqlServiceImpl extends ServiceImpl<WarningLogMapper, WarningLog> implements IWarningLogMysqlService {


    @Override
    public Result pageByParam(LogParam param) {
        //构建搜索条件
        QueryWrapper<WarningLog> queryWrapper = new QueryWrapper<>();
        // All four string filters, ip, realname, warning type and warning level, are dropped when
        // blank rather than only when null. The time bounds are dropped when null and are
        // inclusive when set.
        queryWrapper.lambda()
                .eq(MyStringUtils.isNotBlank(param.getIp()), WarningLog::getIp, param.getIp())
                .eq(MyStringUtils.isNotBlank(param.getRealname()), WarningLog::getRealname, param.getRealname())
                .eq(MyStringUtils.isNotBlank(param.getWarningType()), WarningLog::getWarningType, param.getWarningType())
                .eq(MyStringUtils.isNotBlank(param.getWarningLevel()), WarningLog::getWarningLevel, param.getWarningLevel())
                .ge(param.getBeginTime() != null, WarningLog::getCreateTime, param.getBeginTime())
                .le(param.getEndTime() != null, WarningLog::getCreateTime, param.getEndTime());

        // With no select restriction, full rows are loaded. Ordering by the raw create_time column
        // puts the newest first before paging.
        queryWrapper.orderByDesc("create_time");

        //构建分页对象
        Page<WarningLog> page = new Page<>(param.getPageNo(), param.getPageSize());
        // The page call runs the count and the select through the WarningLogMapper, with page
        // number and size taken unchecked from LogParam.
        IPage<WarningLog> pageList = page(page, queryWrapper);
        return Result.OK(pageList);
    }
}
