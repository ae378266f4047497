package com.jalmeria.service.param;

import lombok.Data;

import java.util.Date;

/**
 * @Description 日志查询参数
 */
@Data
public class LogParam {

    private String ip;

    private String realname;

    private Integer operateType;

    private Integer logStatus;

    private String warningType;

    private String warningLevel;

    private Date beginTime;

    private Date endTime;

    private Integer pageNo;

    private Integer pageSize;
}
