/*
 * One logged operation, with the caller's address and name, its type and status codes, and the
 * request and response parameters.
 */
package com.jalmeria.domain;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import org.springframework.data.mongodb.core.mapping.Document;

import java.util.Date;

/**
 * @Description 操作日志: the MySQL table and the MongoDB collection operate_log
 */
@Data
@TableName("operate_log")
@Document("operate_log")
public class OperateLog {

    @TableId
    private String id;

    private String ip;

    private String realname;

    /**
     * 操作类型
     */
    private Integer operateType;

    /**
     * 操作状态
     */
    private Integer logStatus;

    private String requestParam;

    private String responseParam;

    /**
     * MongoDB log pages filter by time range and sort newest first on this field.
     */
    private Date createTime;
}
