/*
 * Turns requests for in-app mail, email and SMS into stored MessageInfoTemplate rows and then
 * delivers them. In-app mail resolves its receivers to tenant users through UserAuthAPI, renders
 * title and content with FreeMarker, and saves one row per user with copies of the template's
 * buttons; sendMail then records a MessageSendRecord and pushes a payload onto the Redis queue
 * "mailListener". Email and SMS save one row with the receivers joined by commas (email also
 * writes its attachments to disk and saves a MessageInfoEmail row). send3rdMessage then creates a
 * Message_3rdRecord, and sendImmediately reads the stored rows back, calls NotifyService and
 * writes the outcome to that record. A row must be saved, and so have an id, before any send
 * method is called, since each send method loads the row by id; the JOB send type only logs.
 */
package com.jalmeria.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.jalmeria.api.UserAuthAPI;
import com.jalmeria.common.redis.base.BaseMap;
import com.jalmeria.common.redis.client.RedisMQClient;
import com.jalmeria.common.vo.TenantUserInfo;
import com.jalmeria.config.FileProperties;
import com.jalmeria.dto.EmailDto;
import com.jalmeria.dto.MailDto;
import com.jalmeria.dto.MessageDto;
import com.jalmeria.dto.MessageTemplateButtonDto;
import com.jalmeria.dto.MessageTemplateDto;
import com.jalmeria.dto.SendEmailDto;
import com.jalmeria.entity.MessageInfoButton;
import com.jalmeria.entity.MessageInfoEmail;
import com.jalmeria.entity.MessageInfoTemplate;
import com.jalmeria.entity.MessageSendRecord;
import com.jalmeria.entity.Message_3rdRecord;
import com.jalmeria.entity.SysConfig;
import com.jalmeria.enums.SysConfigType;
import com.jalmeria.eunms.ChannelType;
import com.jalmeria.eunms.MesAuthType;
import com.jalmeria.eunms.SendStatus;
import com.jalmeria.eunms.SendType;
import com.jalmeria.exception.PaasException;
import com.jalmeria.inteface.CommonToolsAPI;
import com.jalmeria.service.IMessageInfoButtonService;
import com.jalmeria.service.IMessageInfoEmailService;
import com.jalmeria.service.IMessageInfoTemplateService;
import com.jalmeria.service.IMessageSendRecordService;
import com.jalmeria.service.IMessage_3rdRecordService;
import com.jalmeria.service.MessageTemplateService;
import com.jalmeria.service.SendMessageService;
import com.jalmeria.sms.NoticeResult;
import com.jalmeria.sms.NotifyService;
import com.jalmeria.utils.IOUtils;
import com.jalmeria.utils.JacksonUtil;
import com.jalmeria.utils.MyStringUtils;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SendMessageServiceImpl implements SendMessageService {
    private static final Logger log = LoggerFactory.getLogger(SendMessageServiceImpl.class);
    @Resource
    private UserAuthAPI userAuthAPI;
    @Autowired
    private MessageTemplateService messageTemplateService;
    @Autowired
    private Configuration freemarkerConfig;
    @Autowired
    private IMessageInfoTemplateService messageInfoTemplateService;
    @Autowired
    private IMessageInfoButtonService messageInfoButtonService;
    /**
     * Carries the in-app mail payload that sendMail puts on the "mailListener" queue.
     */
    @Resource
    private RedisMQClient redisMQClient;
    @Autowired
    private IMessageSendRecordService messageSendRecordService;
    @Autowired
    private IMessage_3rdRecordService message3rdRecordService;
    @Autowired
    private IMessageInfoEmailService messageInfoEmailService;
    /**
     * Its path gives the base directory prefix for attachment files that pretreatmentEmail writes
     * and sendImmediately reads back.
     */
    @Autowired
    private FileProperties fileProperties;
    @Autowired
    private NotifyService notifyService;
    /**
     * Supplies the SENDMESSAGE config that gates pretreatmentMessage.
     */
    @Autowired
    private CommonToolsAPI commonToolsAPI;
    /**
     * 站内信预处理数据
     * @param mailDto
     */
    @Override
    public void pretreatmentMail(MailDto mailDto) {
        // Throws PaasException before any lookup if the send type or template code is null or
        // empty, or the receiver map is null or empty.
        validMailDto(mailDto);
        // An unknown template code returns silently, and nothing is saved or sent.
        MessageTemplateDto templateDto = messageTemplateService.getByCodeExt(mailDto.getTemplateCode());
        if (templateDto==null){
            // 如果获取不到模版 就不发送，是否报错
            return;
        }
        Map<MesAuthType, List<String>> receivers = mailDto.getReceivers();
        // 得到要发送给userList
        List<TenantUserInfo> receiverList = getReceiverList(receivers);
        // If the receiver types resolve to no users, nothing is saved.
        if (CollUtil.isEmpty(receiverList)){
            return;
        }
        // 替换标题中的参数
        String title = getAfterReplace(templateDto.getTemplateTitle(),mailDto.getTitleParaMap());
        // 替换内容中的参数
        String content = getAfterReplace(templateDto.getTemplateContent(),mailDto.getContentParaMap());


        // 新建模版按钮
        List<MessageTemplateButtonDto> buttons = templateDto.getButtons();
        // These button objects are built once and reused for every receiver, so each user's save
        // must re-point them first.
        List<MessageInfoButton> infoButtons = new ArrayList<>();
        if (CollUtil.isNotEmpty(buttons)){
            // 所有按钮的参数map
            Map<String, Map<String, String>> buttonParaMap = mailDto.getButtonParaMap();
            buttons.forEach(b->{
                MessageInfoButton button = new MessageInfoButton();
                // Copies matching properties from the template button; the parameters below are
                // then added on top.
                BeanUtils.copyProperties(b,button);

                if(CollUtil.isNotEmpty(buttonParaMap)){
                    // Parameters are looked up by button code; a button with no entry keeps
                    // whatever the copy gave it.
                    Map<String, String> paraMap = buttonParaMap.get(b.getButtonCode());
                    if (CollUtil.isNotEmpty(paraMap)){
                        // Stored as a JSON object string, e.g. {"id":"7"}.
                        button.setButtonPara(JSONObject.toJSONString(paraMap));
                    }
                }
                infoButtons.add(button);
            });
        }

        // 为每个用户新建
        receiverList.forEach(i->{
            MessageInfoTemplate tem = new MessageInfoTemplate();
            tem.setChannelType(ChannelType.MAIL.getType());
            tem.setSendType(mailDto.getSendType().getType());
            tem.setTemplateCode(mailDto.getTemplateCode());
            tem.setMesTitle(title);
            tem.setMesContent(content);
            tem.setAppId(templateDto.getAppId());
            tem.setTenantId(i.getTenantId());
            tem.setDepartId(i.getDepartId());
            tem.setUserId(i.getUserId());
            tem.setTenantUserId(i.getTenantUserId());
            // The id is read right after this save, so the save is expected to fill it in on tem.
            messageInfoTemplateService.saveExt(tem);
            // 新建按钮
            if(CollUtil.isNotEmpty(infoButtons)){
                // The same objects were saved for the previous user, so each is linked to this
                // user's row and any id it carries is cleared before saving them again.
                infoButtons.forEach(b->{
                    b.setInfoTemplateId(tem.getId());
                    b.setId(null);
                });
                messageInfoButtonService.saveBatch(infoButtons);
            }
            // A JOB row stays saved but is not sent, and neither is a row with any other send type
            // than IMMEDIATELY.
            if(SendType.JOB.equals(mailDto.getSendType())){// 定时
                log.info("暂不支持定时发送");
            }
            if(SendType.IMMEDIATELY.equals(mailDto.getSendType())){// 及时
                // One sendMail per receiver, so each user gets its own send record and queue
                // message.
                sendMail(tem.getId());
            }
        });

    }

    /**
     * 邮件预处理数据
     * @param emailDto
     */
    @Override
    public void pretreatmentEmail(EmailDto emailDto) {

        // Same checks as for in-app mail, with receivers as a list of addresses.
        validEmailDto(emailDto);
        MessageTemplateDto templateDto = messageTemplateService.getByCodeExt(emailDto.getTemplateCode());
        if (templateDto == null){
            // 如果获取不到模版 就不发送，是否报错
            return;
        }
        List<String> receivers = emailDto.getReceivers();// 接收人
        if(CollUtil.isNotEmpty(receivers)){
            // 替换标题中的参数
            String title = getAfterReplace(templateDto.getTemplateTitle(), emailDto.getTitleParaMap());
            // 替换内容中的参数
            String content = getAfterReplace(templateDto.getTemplateContent(), emailDto.getContentParaMap());
            MessageInfoTemplate tem = new MessageInfoTemplate();
            tem.setChannelType(ChannelType.EMAIL.getType());
            tem.setSendType(emailDto.getSendType().getType());
            tem.setTemplateCode(emailDto.getTemplateCode());
            // Stored as one comma-separated string, e.g. ["a@x","b@y"] becomes "a@x,b@y", which
            // sendImmediately splits on commas again.
            tem.setReceivers(receivers.stream().collect(Collectors.joining(",")));
            tem.setMesTitle(title);
            tem.setMesContent(content);
            messageInfoTemplateService.saveExt(tem);
            // 记录邮件相关信息
            MessageInfoEmail messageInfoEmail = new MessageInfoEmail();
            messageInfoEmail.setInfoTemplateId(tem.getId());

            // Copy and blind-copy lists are joined with commas the same way and left null when
            // empty.
            if (CollUtil.isNotEmpty(emailDto.getMesCopyUsers())){
                List<String> copyUsers = emailDto.getMesCopyUsers();
                if (CollUtil.isNotEmpty(copyUsers)){
                    messageInfoEmail.setMesCopyUsers(copyUsers.stream().collect(Collectors.joining(",")));
                }
            }
            if (CollUtil.isNotEmpty(emailDto.getMesDarkUsers())) {
                List<String> darkUsers = emailDto.getMesDarkUsers();
                if (CollUtil.isNotEmpty(darkUsers)){
                    messageInfoEmail.setMesDarkUsers(darkUsers.stream().collect(Collectors.joining(",")));
                }
            }
            // 将附件转化为File文件
            StringBuffer sb  = new StringBuffer();
            Map<String, byte[]> fileMap = emailDto.getAttachments();
            if (fileMap != null &&fileMap.size()>0){
                for (Map.Entry<String, byte[]> entry : fileMap.entrySet()) {
                    String fileName = new File(entry.getKey()).getName();
                    // The stored name is the base path, then the current milliseconds, an
                    // underscore and the bare file name. For example, key "docs/report.pdf" at
                    // 1234 ms gives "<base>1234_report.pdf". getName drops any directory part of
                    // the key. "%" and "," in the name are stored as "%25" and "%2C", so that the
                    // comma list below keeps one entry per file.
                    String path = fileProperties.getPath().getPath() + System.currentTimeMillis()+"_"+fileName.replace("%", "%25").replace(",", "%2C");
                    // Writes the attachment bytes to the built path, so the file must exist on
                    // this host when sendImmediately reads it.
                    IOUtils.byte2File(entry.getValue(), path);
                    sb.append(path);
                    sb.append(",");
                }
            }
            // With no attachments this stores an empty string, which sendImmediately treats as
            // having none.
            messageInfoEmail.setAttachment(sb.toString());


            messageInfoEmail.setSendUserAccount(emailDto.getSendUserAccount());
            messageInfoEmail.setSendUserNickName(emailDto.getSendUserNickName());
            messageInfoEmailService.save(messageInfoEmail);

            if(SendType.JOB.equals(emailDto.getSendType())){// 定时
                log.info("暂不支持定时发送");
            }
            if(SendType.IMMEDIATELY.equals(emailDto.getSendType())){// 及时
                // Creates the third-party record and sends at once, all within this call.
                send3rdMessage(tem.getId());
            }
        }
    }

    /**
     * 短信预处理数据
     * @param messageDto
     */
    @Override
    public void pretreatmentMessage(MessageDto messageDto){
        // 读取消息配置，如果为不开启消息则直接返回
        SysConfig sendMessageConfig = commonToolsAPI.getConfigByType(SysConfigType.SENDMESSAGE.getType());
        // Only a config value of exactly "true" lets SMS through; a missing config or any other
        // value returns before validation, saving nothing.
        if (sendMessageConfig==null||!"true".equals(sendMessageConfig.getValue())){
            return;
        }

        validMessageDto(messageDto);

        if (MyStringUtils.isNotBlank(messageDto.getTemplateCode())){// 存在模版时，用模版的发送
            List<String> receivers = messageDto.getReceivers();// 接收人
            if(CollUtil.isNotEmpty(receivers)){
                MessageInfoTemplate tem = new MessageInfoTemplate();
                tem.setChannelType(ChannelType.MESSAGE.getType());
                tem.setSendType(messageDto.getSendType().getType());
                tem.setTemplateCode(messageDto.getTemplateCode());
                tem.setReceivers(receivers.stream().collect(Collectors.joining(",")));
                // SMS has no title, and its content is stored as given, not rendered here.
                tem.setMesTitle(null);
                tem.setMesContent(messageDto.getContent());

                if (CollUtil.isNotEmpty(messageDto.getContentParaMap())) {
                    // Parameters are kept as JSON in messagePara and turned back into a map by
                    // sendImmediately for the SMS template.
                    tem.setMessagePara(JacksonUtil.toJson(messageDto.getContentParaMap()));
                }
                messageInfoTemplateService.saveExt(tem);

                if(SendType.JOB.equals(messageDto.getSendType())){// 定时
                    log.info("暂不支持定时发送");
                }
                if(SendType.IMMEDIATELY.equals(messageDto.getSendType())){// 及时
                    send3rdMessage(tem.getId());
                }
            }
        }
    }

    /**
     * 发送站内信
     * @param messageInfoTemplateId
     */
    @Override
    public void sendMail(String messageInfoTemplateId) {
        // An unknown id does nothing.
        MessageInfoTemplate infoTemplate = messageInfoTemplateService.getById(messageInfoTemplateId);
        if (infoTemplate != null){
            MessageSendRecord sendRecord = new MessageSendRecord();
            sendRecord.setMessageInfoId(messageInfoTemplateId);
            sendRecord.setTemplateCode(infoTemplate.getTemplateCode());

            sendRecord.setAppId(infoTemplate.getAppId());
            sendRecord.setTenantId(infoTemplate.getTenantId());
            sendRecord.setDepartId(infoTemplate.getDepartId());
            sendRecord.setTenantUserId(infoTemplate.getTenantUserId());
            sendRecord.setUserId(infoTemplate.getUserId());

            sendRecord.setMesTitle(infoTemplate.getMesTitle());
            sendRecord.setMesContent(infoTemplate.getMesContent());


            // Must run before the queue payload is built, since the payload carries the record id
            // set by this save.
            messageSendRecordService.saveExt(sendRecord);

            // redis队列，发送站内信
            BaseMap baseMap = new BaseMap();
            baseMap.put("userId",infoTemplate.getUserId());
            baseMap.put("messageInfoTemplateId",messageInfoTemplateId);
            baseMap.put("messageSendRecordId",sendRecord.getId());

            // The payload holds the user id, the template row id and the send record id.
            redisMQClient.sendMessage("mailListener",baseMap);
        }

    }


    /**
     * 发送第三方的消息
     * @param messageInfoTemplateId
     */
    @Override
    public void send3rdMessage(String messageInfoTemplateId) {
        MessageInfoTemplate infoTemplate = messageInfoTemplateService.getById(messageInfoTemplateId);
        if (infoTemplate != null){
            Message_3rdRecord message3rdRecord = new Message_3rdRecord();
            message3rdRecord.setMessageInfoId(messageInfoTemplateId);
            message3rdRecord.setTemplateCode(infoTemplate.getTemplateCode());
            message3rdRecord.setChannelType(infoTemplate.getChannelType());

            // Saved first so the record has an id; sendImmediately later updates this same record
            // by that id.
            message3rdRecordService.saveExt(message3rdRecord);

            sendImmediately(messageInfoTemplateId,message3rdRecord.getId());
        }
    }


    /**
     * 直接发送第三方消息
     * @param messageInfoTemplateId
     * @param messageSendRecordId
     */
    @Override
    public void sendImmediately(String messageInfoTemplateId, String messageSendRecordId) {


        // Both ids are required; with either one blank nothing is read or updated.
        if(MyStringUtils.isNotBlank(messageInfoTemplateId) &&
                MyStringUtils.isNotBlank(messageSendRecordId)
        ){
            MessageInfoTemplate infoTemplate = messageInfoTemplateService.getById(messageInfoTemplateId);
            if (infoTemplate == null){
                return;
            }

            // A fresh object holding only the record id plus the fields set below is what gets
            // written at the end.
            Message_3rdRecord sendRecord = new Message_3rdRecord();
            sendRecord.setId(messageSendRecordId);
            if (ChannelType.MESSAGE.getType().equals(infoTemplate.getChannelType())
                    && MyStringUtils.isNotBlank(infoTemplate.getReceivers())
            ){

                // 发送第三方消息
                //发送短信
                // 得到手机号
                List<String> receivers = Arrays.asList(infoTemplate.getReceivers().split(","));
                if (CollUtil.isNotEmpty(receivers)){
                    String phoneNumber = receivers.stream().collect(Collectors.joining(","));

                    sendRecord.setMesReceiver3rds(phoneNumber);

                    // Stays empty when no parameters were stored.
                    Map<String, String> params = new HashMap<>();
                    if (MyStringUtils.isNotBlank(infoTemplate.getMessagePara())){
                        params = JacksonUtil.toMap(infoTemplate.getMessagePara());
                    }

                    if (CollUtil.isNotEmpty(params)){
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            // Values over 30 characters are cut to their first 30 plus "...", so a
                            // 40-character value is sent as 33 characters.
                            if (entry != null && entry.getValue() != null && entry.getValue().length() > 30) {
                                entry.setValue(entry.getValue().substring(0, 30) + "...");
                            }
                        }
                    }

                    NoticeResult result = null;
                    // An exception marks the record FAIL with the exception message, and a returned
                    // result that is not successful marks it FAIL with that result's reason.
                    try {
                        result = notifyService.notifySmsTemplate(phoneNumber,infoTemplate.getTemplateCode() ,params);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendRecord.setMesSendStatus(SendStatus.FAIL.getStatus());
                        sendRecord.setMesSendTime(new Date());
                        sendRecord.setMesSendResult(e.getMessage());
                    }

                    // If the call returns null without throwing, no status, time or result is set
                    // on the record.
                    if (result != null && result.isSuccessful()){
                        sendRecord.setMesSendStatus(SendStatus.SUCCESS.getStatus());
                        sendRecord.setMesSendTime(new Date());
                        // Success is recorded with the text "Sync" as its result.
                        sendRecord.setMesSendResult("Sync");
                    } else if (result != null) {
                        sendRecord.setMesSendStatus(SendStatus.FAIL.getStatus());
                        sendRecord.setMesSendTime(new Date());
                        sendRecord.setMesSendResult(Objects.toString(result.getResult(), null));
                    }
                }

            }

            if (ChannelType.EMAIL.getType().equals(infoTemplate.getChannelType())
                    && MyStringUtils.isNotBlank(infoTemplate.getReceivers())
            ){
                // 发送第三方消息

                SendEmailDto sendEmailDto = new SendEmailDto();
                sendEmailDto.setTitle(infoTemplate.getMesTitle());
                sendEmailDto.setText(infoTemplate.getMesContent());
                String emailStr = infoTemplate.getReceivers();
                sendRecord.setMesReceiver3rds(emailStr);

                //发送Email邮件
                sendRecord.setMesTitle(infoTemplate.getMesTitle());
                sendRecord.setMesContent(infoTemplate.getMesContent());

                // The comma list becomes one array element per address.
                sendEmailDto.setReceiveUsers(emailStr.split(","));

                // 得到邮件的附加信息
                MessageInfoEmail messageInfoEmail = messageInfoEmailService.getByInfoTemplateId(infoTemplate.getId());
                if (messageInfoEmail!=null){

                    sendEmailDto.setSendUserNickName(messageInfoEmail.getSendUserNickName());
                    sendEmailDto.setSendUserAccount(messageInfoEmail.getSendUserAccount());

                    if (MyStringUtils.isNotBlank(messageInfoEmail.getMesCopyUsers())){
                        sendEmailDto.setCopyUsers(messageInfoEmail.getMesCopyUsers().split(","));
                    }
                    if (MyStringUtils.isNotBlank(messageInfoEmail.getMesDarkUsers())){
                        sendEmailDto.setDarkUsers(messageInfoEmail.getMesDarkUsers().split(","));
                    }

                    if (MyStringUtils.isNotBlank(messageInfoEmail.getAttachment())){
                        // A trailing comma in the stored list gives no empty entry here.
                        String[] attachments = messageInfoEmail.getAttachment().split(",");
                        if (attachments.length>0){
                            Map<String, byte[]> fileMap = new HashMap<String, byte[]>();
                            for (String path : attachments) {
                                // 文件名去掉时间戳前缀
                                String tem = path.substring(path.lastIndexOf("/")+1);
                                String name = tem.substring(tem.indexOf("_")+1).replace("%2C", ",").replace("%25", "%");

                                byte[] fileByte = null;
                                try {
                                    // A file that cannot be read is logged and left out; the email
                                    // is still sent without it.
                                    fileByte = IOUtils.toByteArray(new File(path));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (fileByte != null){
                                    // Keyed by bare name, so two attachments with the same name
                                    // keep only the one read last.
                                    fileMap.put(name,fileByte);
                                }
                            }
                            sendEmailDto.setAttachDocs(fileMap);
                        }

                    }

                    sendEmailDto.setSendUserAccount(messageInfoEmail.getSendUserAccount());
                    sendEmailDto.setSendUserNickName(messageInfoEmail.getSendUserNickName());

                }



                NoticeResult emailResult = notifyService.sendEmail(sendEmailDto);

                // Email is marked SUCCESS with "Async" when sendEmail reports success, and FAIL
                // with the reason otherwise, so that retry can send it again.
                sendRecord.setMesSendStatus(emailResult.isSuccessful() ? SendStatus.SUCCESS.getStatus() : SendStatus.FAIL.getStatus());
                sendRecord.setMesSendTime(new Date());
                sendRecord.setMesSendResult(emailResult.isSuccessful() ? "Async" : Objects.toString(emailResult.getResult(), null));
            }

            // Runs for every channel, so for an in-app mail row, or when no branch matched, it
            // writes nothing but the id.
            message3rdRecordService.updateById(sendRecord);
        }

    }

    /**
     * 字符中 参数替换
     * @param content
     * @param arrayMap
     * @return
     */
    public String getAfterReplace(String content,Map arrayMap){
        // A null or empty map returns the content unchanged, even if it holds placeholders.
        if (CollUtil.isEmpty(arrayMap)){
            return content;
        }

        // Blank content is returned as is.
        if(MyStringUtils.isNotBlank(content)){
            // 替换参数
            StringWriter stringWriter = new StringWriter();
            Template template = null;

            try {
                // The content string is compiled as a FreeMarker template on every call.
                template = new Template("SysMessageTemplate", content , freemarkerConfig);
                // The map is the data model, e.g. "Hi ${name}" with {name: "Ann"} gives "Hi Ann".
                template.process(arrayMap,stringWriter);
            } catch (IOException e) {
                e.printStackTrace();
                // On a read or template error the unrendered content is returned, so the message
                // still goes out with its placeholders.
                return content;
            } catch (TemplateException e) {
                e.printStackTrace();
                return content;
            }

            content = stringWriter.toString();
        }

        return content;
    }

    /**
     * 得到接收人情况
     */
    private List<TenantUserInfo> getReceiverList(Map<MesAuthType, List<String>> receivers){
        List<TenantUserInfo> receiverList = new ArrayList<>();
        // Results from every entry are appended, and a tenant user matched by several entries is
        // kept once, so it gets one message. ALL ignores its list, and null keys are skipped.
        receivers.forEach((k,v) -> {
            if (k!=null ){
                // USER, DEPT and ROLE each call their own UserAuthAPI lookup and are skipped when
                // their list is empty.
                switch (k){
                    case USER:
                        if (CollUtil.isNotEmpty(v)){
                            receiverList.addAll(userAuthAPI.getUsersByTenantUserIds(v));
                        }
                        break;
                    case DEPT:
                        if (CollUtil.isNotEmpty(v)){
                            receiverList.addAll(userAuthAPI.getUserIdsByDepartIds(v));
                        }
                        break;
                    case ROLE:
                        if (CollUtil.isNotEmpty(v)){
                            receiverList.addAll(userAuthAPI.getUserIdsByRoleIds(v));
                        }
                        break;
                    case ALL:
                        receiverList.addAll(userAuthAPI.getAllUserIds());
                        break;
                    default:
                        break;
                }
            }
        });

        // Keeps the first user seen for each tenant user id, in the order appended; e.g. USER
        // gives [A,B] and DEPT gives [B,C], so the result is [A,B,C]. Users with a null tenant
        // user id also collapse to one.
        Set<String> seen = new HashSet<>();
        return receiverList.stream().filter(u -> seen.add(u.getTenantUserId())).collect(Collectors.toList());
    }

    /**
     * Each check throws PaasException before any template or user lookup is made.
     */
    void validMailDto(MailDto mailDto){
        requireNonNull(mailDto.getSendType(), "发送类型不能为空");
        requireNonNull(mailDto.getTemplateCode(), "发送类型不能为空");
        if(CollUtil.isEmpty(mailDto.getReceivers())){
            throw new PaasException("接收人不能为空");
        }
    }
    void validEmailDto(EmailDto emailDto){
        requireNonNull(emailDto.getSendType(), "发送类型不能为空");
        requireNonNull(emailDto.getTemplateCode(), "发送类型不能为空");
        if(CollUtil.isEmpty(emailDto.getReceivers())){
            throw new PaasException("接收人不能为空");
        }
    }
    void validMessageDto(MessageDto messageDto) {
        requireNonNull(messageDto.getSendType(), "发送类型不能为空");
        requireNonNull(messageDto.getTemplateCode(), "发送类型不能为空");
        if (CollUtil.isEmpty(messageDto.getReceivers())) {
            throw new PaasException("接收人不能为空");
        }
    }

    /**
     * Checks that the specified object is not null and, if it is
     * a string, not empty; throws a customized {@link PaasException}
     * with the given message otherwise.
     *
     * @param obj
     * @return
     */
    private <T> T requireNonNull(T obj, String msg) {
        if(obj == null){
            throw new PaasException(msg);
        }

        // Only strings get the empty check, and commons-lang3 isEmpty tests length alone, so ""
        // throws while " " is returned.
        if(obj instanceof String){
            if(StringUtils.isEmpty((String)obj)){
                throw new PaasException(msg);
            }
        }
        return obj;
    }
}
