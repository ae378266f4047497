package com.jalmeria.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 发送信息的邮件内容
 */
@Data
@TableName("message_info_email")
public class MessageInfoEmail {

    @TableId
    private String id;

    private String infoTemplateId;

    /**
     * 抄送, comma separated
     */
    private String mesCopyUsers;

    /**
     * 暗送, comma separated
     */
    private String mesDarkUsers;

    /**
     * 附件路径, each followed by a comma
     */
    private String attachment;

    private String sendUserAccount;

    private String sendUserNickName;
}
