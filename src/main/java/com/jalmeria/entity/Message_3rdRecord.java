/*
 * One email or SMS send attempt, with its receivers, title, content, status, time and result,
 * soft-deleted through deleteFlag.
 */
package com.jalmeria.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 第三方消息 (邮件, 短信) 发送记录
 */
@Data
@TableName("message_3rd_record")
public class Message_3rdRecord {

    @TableId
    private String id;

    private String messageInfoId;

    private String templateCode;

    private String channelType;

    /**
     * 接收人
     */
    private String mesReceiver3rds;

    private String mesTitle;

    private String mesContent;

    /**
     * 发送状态
     */
    private String mesSendStatus;

    private Date mesSendTime;

    private String mesSendResult;

    /**
     * Message_3rdRecordMapper.pageExt returns only rows with delete_flag 0, filtered by code,
     * channel and status when given.
     */
    private Boolean deleteFlag;

    private Date deleteTime;

    private String deleteBy;
}
