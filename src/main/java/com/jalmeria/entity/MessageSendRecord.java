/*
 * One inbox message delivered to one user, with its title, content, read flag and send status, and
 * soft-delete fields.
 */
package com.jalmeria.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 站内信发送记录
 */
@Data
@TableName("message_send_record")
public class MessageSendRecord {

    @TableId
    private String id;

    private String messageInfoId;

    private String templateCode;

    private String appId;

    private String tenantId;

    private String departId;

    private String tenantUserId;

    /**
     * pageMyList matches the requesting user against this column.
     */
    private String userId;

    private String mesTitle;

    private String mesContent;

    /**
     * 是否已读
     */
    private Boolean isRead;

    /**
     * 发送状态
     */
    private String sendStatus;

    /**
     * pageMyList returns only rows whose delete_flag is 0.
     */
    private Boolean deleteFlag;

    private Date deleteTime;

    private String deleteBy;
}
