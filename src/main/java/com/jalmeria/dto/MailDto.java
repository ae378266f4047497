/*
 * Describes a templated message job whose receivers are grouped by MesAuthType, each key mapping
 * to its own recipient list, with title, content and button substitution maps.
 */
package com.jalmeria.dto;

import com.jalmeria.eunms.MesAuthType;
import com.jalmeria.eunms.SendType;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * buttonParaMap nests one parameter map under each outer key, unlike the flat title and content
 * maps.
 */
@Data
public class MailDto extends MessageJobDto {
    /**
     * 发送类型 枚举
     */
    private SendType sendType;

    /**
     * 接收列表
     */
    private Map<MesAuthType, List<String>> receivers;
    /**
     * 模板code
     */
    private String templateCode;
    /**
     * 标题替换参数
     */
    private Map<String, String> titleParaMap;
    /**
     * 内容替换参数
     */
    private Map<String, String> contentParaMap;

    /**
     * 按钮替换参数
     */
    private Map<String, Map<String, String>> buttonParaMap;

}
