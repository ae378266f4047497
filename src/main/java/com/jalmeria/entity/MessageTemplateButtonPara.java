/*
 * A parameter row of a template button, tied to that button through buttonId.
 */
package com.jalmeria.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 消息模板按钮参数
 */
@Data
@TableName("message_template_button_para")
public class MessageTemplateButtonPara {

    @TableId
    private String id;

    private String buttonId;
}
