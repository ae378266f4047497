/*
 * One logged warning, with the caller's address and name and the warning's type and level as
 * strings.
 */
package com.jalmeria.domain;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import org.springframework.data.mongodb.core.mapping.Document;

import java.util.Date;

/**
 * @Description 告警日志: the MySQL table and the MongoDB collection warning_log
 */
@Data
@TableName("warning_log")
@Document("warning_log")
public class WarningLog {

    @TableId
    private String id;

    private String ip;

    private String realname;

    private String warningType;

    private String warningLevel;

    /**
     * MongoDB log pages filter and sort on this field.
     */
    private Date createTime;
}
