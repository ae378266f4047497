package com.jalmeria.dto;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 消息信息
 *
 */
@Data
public class SendMessageDto {
	private String msgCode;	//消息模版编码
	private Map<String, String> msgParam;	//业务参数
	private List<String> userList;	//接收消息用户
	private String callNode;	//调用节点
	private Map<Integer, String> buttons;	//链接参数
	private String cron;	//任务cron
	/**
	 * Boxed Integers, so interval and runCount are null when not supplied.
	 */
	private Integer interval;   //间隔
	private Integer runCount;   //执行次数
	/**
	 * Held as a string code, not a boolean.
	 */
	private String timing; //是否定时0 即时 1定时
	private List<EmailDto> emails; //邮件列表
}
