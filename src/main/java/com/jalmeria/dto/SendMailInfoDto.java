/*
 * Holds the columns that pageMyList selects from message_send_record, without the recipient,
 * tenant and delete fields.
 */
package com.jalmeria.dto;

import lombok.Data;

import java.util.Date;

/**
 * 我的站内信: one row of MessageSendRecordMapper.pageMyList
 */
@Data
public class SendMailInfoDto {

    private String id;

    private String messageInfoId;

    private String templateCode;

    private String mesTitle;

    private String mesContent;

    private Boolean isRead;

    private String sendStatus;

    private Date createTime;
}
