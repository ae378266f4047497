/*
 * Holds one outgoing email's sender, recipients, title, text, attachments and exception handler,
 * and keeps a JSONObject snapshot of these values. Both constructors fill params through setParams
 * after any field assignments, so the snapshot reflects the constructor arguments. Setters change
 * only the fields and never rebuild params, so values set later are missing from the snapshot.
 * Attachment bytes never enter the snapshot; only their names do.
 */
package com.jalmeria.dto;

import com.alibaba.fastjson.JSONObject;
import com.jalmeria.exception.MailSendExceptionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//    简单邮件内容
//     @param sendUserAccount    发送人账号
//     @param sendUserNickName    发送人昵称
//     @param receiveUsers    接收人邮箱账号
//     @param copyUsers       抄送人邮箱账号
//     @param darkUsers       暗送邮箱账号
//     @param title           邮件标题
//     @param text            纯文本内容
//     @param attachDocs      附件文档

public class SendEmailDto {
    /**
     * 发送人账号
     */
    private String sendUserAccount;
    /**
     * 发送人别名称
     */
    private String sendUserNickName;
    /**
     * 接收人账号
     */
    private String receiveUser;
    /**
     * 多接收人账号
     */
    private String[] receiveUsers;
    /**
     * 抄送人账号
     */
    private String[] copyUsers;
    /**
     * 暗送人账号
     */
    private String[] darkUsers;
    /**
     * 邮件主题
     */
    private String title;
    /**
     * 邮件内容
     */
    private String text;
    /**
     * 附件文档:附件名称，文件内容
     */
    private Map<String, byte[]> attachDocs;

    /**
     * 邮件发送异常处理器
     */
    private MailSendExceptionHandler exceptionHandler;

    /**
     * Snapshot of field values keyed by field name; the attachDocs key is present only when
     * attachments were supplied at construction.
     */
    private JSONObject params;

    /**
     * Every field is still null here, so each put in setParams receives null and attachDocs is
     * left out.
     */
    public SendEmailDto() {
        setParams();
    }

    /**
     * receiveUsers (the array) comes before receiveUser (the single address) here. title and text
     * are both Strings, so passing them in swapped order still compiles and silently exchanges
     * subject and body.
     */
    public SendEmailDto(String sendUserAccount, String sendUserNickName, String[] receiveUsers, String receiveUser, String[] copyUsers, String[] darkUsers, String title, String text, Map<String, byte[]> attachDocs, MailSendExceptionHandler exceptionHandler) {
        this.sendUserAccount = sendUserAccount;
        this.sendUserNickName = sendUserNickName;
        this.receiveUsers = receiveUsers;
        this.receiveUser = receiveUser;
        this.copyUsers = copyUsers;
        this.darkUsers = darkUsers;
        this.text = text;
        this.title = title;
        this.attachDocs = attachDocs;
        this.exceptionHandler = exceptionHandler;
        // Must run after the assignments, or the snapshot would capture nulls instead of the
        // arguments.
        setParams();
    }

    /**
     * The arrays are stored as the same references, so later changes to their elements show in
     * params, while replacing an array through a setter does not.
     */
    private void setParams() {
        params = new JSONObject();
        params.put("sendUserAccount", sendUserAccount);
        params.put("sendUserNickName", sendUserNickName);
        params.put("receiveUser", receiveUser);
        params.put("receiveUsers", receiveUsers);
        params.put("copyUsers", copyUsers);
        params.put("darkUsers", darkUsers);
        params.put("title", title);
        params.put("text", text);
        // A null or empty attachment map leaves the key out entirely. A map holding "a.pdf" and
        // "b.png" yields a list of those two names, in the map's key iteration order.
        if (attachDocs != null && attachDocs.size() > 0) {
            List<String> list = new ArrayList<>();
            for (String name : attachDocs.keySet()) {
                list.add(name);
            }
            params.put("attachDocs", list);
        }
    }

    public String getSendUserAccount() {
        return sendUserAccount;
    }

    public void setSendUserAccount(String sendUserAccount) {
        this.sendUserAccount = sendUserAccount;
    }

    public String getSendUserNickName() {
        return sendUserNickName;
    }

    public void setSendUserNickName(String sendUserNickName) {
        this.sendUserNickName = sendUserNickName;
    }

    public String[] getReceiveUsers() {
        return receiveUsers;
    }

    public void setReceiveUsers(String[] receiveUsers) {
        this.receiveUsers = receiveUsers;
    }

    public String[] getCopyUsers() {
        return copyUsers;
    }

    public void setCopyUsers(String[] copyUsers) {
        this.copyUsers = copyUsers;
    }

    public String[] getDarkUsers() {
        return darkUsers;
    }

    public void setDarkUsers(String[] darkUsers) {
        this.darkUsers = darkUsers;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, byte[]> getAttachDocs() {
        return attachDocs;
    }

    public void setAttachDocs(Map<String, byte[]> attachDocs) {
        this.attachDocs = attachDocs;
    }

    public MailSendExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public void setExceptionHandler(MailSendExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    public String getReceiveUser() {
        return receiveUser;
    }

    /**
     * Unlike the other setters, this one returns this so calls can be chained, as in new
     * SendEmailDto().setReceiveUser(x). params still holds the null recorded at construction.
     */
    public SendEmailDto setReceiveUser(String receiveUser) {
        this.receiveUser = receiveUser;
        return this;
    }
}
