/*
 * One logged error, with the caller's address and name, the request parameters, the message and
 * the stack trace.
 */
package com.jalmeria.domain;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import org.springframework.data.mongodb.core.mapping.Document;

import java.util.Date;

/**
 * @Description 错误日志: the MySQL table and the MongoDB collection error_log
 */
@Data
@TableName("error_log")
@Document("error_log")
public class ErrorLog {

    @TableId
    private String id;

    private String ip;

    private String realname;

    private String requestParam;

    private String errorStackInfo;

    private String errorMessage;

    /**
     * The MongoDB log queries filter on this field by time range and sort on it, newest first.
     */
    private Date createTime;
}
