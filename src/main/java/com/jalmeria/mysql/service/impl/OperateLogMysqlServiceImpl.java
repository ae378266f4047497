/*
 * Runs a filtered, paged MySQL query over operate logs. Each filter in LogParam joins the query
 * only when it is present. The request and response text columns are left out of the select, and
 * rows are sorted newest first. The inherited page call fills a Page built from the requested page
 * number and size, and that page is wrapped in Result.OK.
 */
package com.jalmeria.mysql.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.common.vo.Result;
import com.jalmeria.domain.OperateLog;
import com.jalmeria.mapper.OperateLogMapper;
import com.jalmeria.mysql.service.IOperateLogMysqlService;
import com.jalmeria.service.param.LogParam;
import com.jalmeria.utils.MyStringUtils;

import org.springframework.stereotype.Service;

/**
 * @Description 操作日志
 */
@Service
public class OperateLogMysqlServiceImpl extends ServiceImpl<OperateLogMapper, OperateLog> implements IOperateLogMysqlService {



    @Override
    public Result pageByParam(LogParam param) {
        //构建搜索条件
        QueryWrapper<OperateLog> queryWrapper = new QueryWrapper<>();
        // Ip and realname are skipped when blank. Operate type, log status and the two time bounds
        // are skipped only when null. Both time bounds are inclusive. For example, a param with
        // only logStatus set yields a single equality condition on log status.
        queryWrapper.lambda()
                .eq(MyStringUtils.isNotBlank(param.getIp()), OperateLog::getIp, param.getIp())
                .eq(MyStringUtils.isNotBlank(param.getRealname()), OperateLog::getRealname, param.getRealname())
                .eq(param.getOperateType() != null, OperateLog::getOperateType, param.getOperateType())
                .eq(param.getLogStatus() != null, OperateLog::getLogStatus, param.getLogStatus())
                .ge(param.getBeginTime() != null, OperateLog::getCreateTime, param.getBeginTime())
                .le(param.getEndTime() != null, OperateLog::getCreateTime, param.getEndTime());

        //查询排除大文本字段
        queryWrapper.select(OperateLog.class, info -> ! info.getColumn().equals("request_param") && ! info.getColumn().equals("response_param"));
        // Because request_param and response_param are excluded above, returned rows carry no
        // values for those fields. Callers needing them must load the row by id. The sort uses the
        // raw column name, so the newest rows come first.
        queryWrapper.orderByDesc("create_time");

        //构建分页对象
        Page<OperateLog> page = new Page<>(param.getPageNo(), param.getPageSize());
        // The page call runs the count and the select through the OperateLogMapper. Page number
        // and size come straight from LogParam.
        IPage<OperateLog> pageList = page(page, queryWrapper);
        return Result.OK(pageList);
    }
}
