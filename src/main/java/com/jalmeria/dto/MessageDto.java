package com.jalmeria.dto;

import com.jalmeria.eunms.SendType;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * 短信发送参数
 */
@Data
public class MessageDto {
    /**
     * 发送类型 枚举
     */
    private SendType sendType;
    /**
     * 模板code
     */
    private String templateCode;
    /**
     * 接收手机号列表
     */
    private List<String> receivers;
    /**
     * 短信内容
     */
    private String content;
    /**
     * 内容替换参数
     */
    private Map<String, String> contentParaMap;
}
