/*
 * Runs a filtered, paged MySQL query over error logs. Each filter in LogParam joins the query only
 * when it is present. The two large text columns are left out of the select, and rows are sorted
 * newest first. The inherited page call fills a Page built from the requested page number and
 * size, and that page is wrapped in Result.OK.
 */
package com.jalmeria.mysql.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.ErrorLog;
import com.jalmeria.mapper.ErrorLogMapper;
import com.jalmeria.mysql.service.IErrorLogMysqlService;
import com.jalmeria.service.param.LogParam;
import com.jalmeria.utils.MyStringUtils;

import org.springframework.stereotype.Service;

/**
 * @Description 错误日志
 */
@Service
public class ErrorLogMysqlServiceImpl extends ServiceImpl<ErrorLogMapper, ErrorLog> implements IErrorLogMysqlService {



    @Override
    public Result pageByParam(LogParam param) {
        //构建搜索条件
        QueryWrapper<ErrorLog> queryWrapper = new QueryWrapper<>();
        // A blank ip or realname, or a null time bound, drops its condition. Both bounds are
        // inclusive, so a begin time equal to the end time matches only that exact instant.
        queryWrapper.lambda()
                .eq(MyStringUtils.isNotBlank(param.getIp()), ErrorLog::getIp, param.getIp())
                .eq(MyStringUtils.isNotBlank(param.getRealname()), ErrorLog::getRealname, param.getRealname())
                .ge(param.getBeginTime() != null, ErrorLog::getCreateTime, param.getBeginTime())
                .le(param.getEndTime() != null, ErrorLog::getCreateTime, param.getEndTime());

        //查询排除大文本字段
        queryWrapper.select(ErrorLog.class, info -> ! info.getColumn().equals("request_param") && ! info.getColumn().equals("error_stack_info"));
        // The filter on the line above matches on column names, so a renamed large column would be
        // selected again. This sort uses the raw column name too, so the newest rows come first
        // before paging takes its slice.
        queryWrapper.orderByDesc("create_time");

        //构建分页对象
        Page<ErrorLog> page = new Page<>(param.getPageNo(), param.getPageSize());
        // The page call runs the count and the select through the ErrorLogMapper. Page number and
        // size are passed through unchecked from LogParam.
        IPage<ErrorLog> pageList = page(page, queryWrapper);
        return Result.OK(pageList);
    }
}
