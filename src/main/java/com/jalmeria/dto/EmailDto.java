/*
 * Carries an email job request. It holds a send type, a template code with separate substitution
 * maps for title and content, recipient, copy and blind-copy lists, named attachment bytes and the
 * sender's identity, plus the inherited time expression.
 */
package com.jalmeria.dto;

import com.jalmeria.eunms.SendType;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class EmailDto extends MessageJobDto {

    /**
     * 发送类型 枚举
     */
    private SendType sendType;

    /**
     * 接收列表
     */
    private List<String> receivers;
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
     * 抄送列表
     */
    private List<String> mesCopyUsers;
    /**
     * 暗送列表
     */
    private List<String> mesDarkUsers;


    /**
     * 附件：附件名称 -> 文件内容(byte[])
     */
    private Map<String, byte[]> attachments;

    /**
     * 发送人账号
     */
    private String sendUserAccount;

    /**
     * Sender display name, set alongside sendUserAccount.
     */
    private String sendUserNickName;

}
