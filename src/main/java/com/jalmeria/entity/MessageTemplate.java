/*
 * One message template with a code, title and content for an application, soft-deleted through
 * deleteFlag.
 */
package com.jalmeria.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 消息模板
 */
@Data
@TableName("message_template")
public class MessageTemplate {

    @TableId
    private String id;

    /**
     * 模板编码
     */
    private String templateCode;

    /**
     * 模板标题
     */
    private String templateTitle;

    /**
     * 模板内容
     */
    private String templateContent;

    private String appId;

    /**
     * pageExt lists only rows whose delete_flag is 0, filtered by exact code and partial title
     * when given.
     */
    private Boolean deleteFlag;

    private Date deleteTime;

    private String deleteBy;
}
