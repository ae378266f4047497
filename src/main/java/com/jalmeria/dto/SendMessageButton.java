/*
 * Lombok @Data holder pairing a button index number with its link parameter string.
 */
package com.jalmeria.dto;

import lombok.Data;

/**
 * 消息按钮
 *
 */
@Data
public class SendMessageButton {
	private Integer buttonIndex;	//按钮索引编号
	private String urlParam;	//链接参数
}
