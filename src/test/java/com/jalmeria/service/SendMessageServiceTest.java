/*
 * Drives the three send paths of the message service under the stubs profile: in-app mail, email
 * and SMS. Each test first stores a template (the SMS tests only use a fresh code). It then sends
 * through either the async SysMessageUtil entry points or the pretreatment methods, whose results
 * the tests read as soon as they return. Finally it checks the info rows, button rows, email rows,
 * send records and third-party records that the service writes. In-app mail is also observed on
 * the Redis channel mailListener, email in the embedded GreenMail server, and SMS in the requests
 * kept by SmsChannelStub. Failure paths point the email port setting or the SMS URL at a closed
 * port, then restore it and call retry.
 */
package com.jalmeria.service;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.jalmeria.config.FileProperties;
import com.jalmeria.dto.EmailDto;
import com.jalmeria.dto.MailDto;
import com.jalmeria.dto.MessageDto;
import com.jalmeria.dto.MessageTemplateButtonDto;
import com.jalmeria.dto.MessageTemplateDto;
import com.jalmeria.entity.MessageInfoButton;
import com.jalmeria.entity.MessageInfoEmail;
import com.jalmeria.entity.MessageInfoTemplate;
import com.jalmeria.entity.MessageSendRecord;
import com.jalmeria.entity.Message_3rdRecord;
import com.jalmeria.entity.SysConfig;
import com.jalmeria.eunms.MesAuthType;
import com.jalmeria.eunms.SendStatus;
import com.jalmeria.eunms.SendType;
import com.jalmeria.exception.PaasException;
import com.jalmeria.sms.NotifyService;
import com.jalmeria.stubs.SmsChannelStub;
import com.jalmeria.utils.SysMessageUtil;

import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.test.context.ActiveProfiles;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * In-app mail, email and SMS, from the pretreatment to the stored rows, the Redis message, the
 * delivered mail and the SMS request.
 */
@SpringBootTest
@ActiveProfiles("stubs")
class SendMessageServiceTest {

    @Autowired
    private SysMessageUtil sysMessageUtil;

    @Autowired
    private SendMessageService sendMessageService;

    @Autowired
    private MessageTemplateService templateService;

    @Autowired
    private IMessageInfoTemplateService infoTemplateService;

    @Autowired
    private IMessageInfoButtonService infoButtonService;

    @Autowired
    private IMessageInfoEmailService infoEmailService;

    @Autowired
    private IMessageSendRecordService sendRecordService;

    @Autowired
    private IMessage_3rdRecordService thirdRecordService;

    @Autowired
    private ISysConfigService sysConfigService;

    @Autowired
    private NotifyService notifyService;

    @Autowired
    private FileProperties fileProperties;

    /**
     * Used to open a raw subscription on the Redis channel that the mail path publishes to.
     */
    @Autowired
    private RedisConnectionFactory redisConnectionFactory;

    /**
     * The embedded mail server that email is delivered to. Its inboxes are read to check what
     * arrived.
     */
    @Autowired
    private GreenMail greenMail;

    /**
     * Holds the SMS requests it accepted. Tests find their own request by template name.
     */
    @Autowired
    private SmsChannelStub smsChannel;

    /**
     * Resets the SMS switch after every test, so a test that turns it on does not leak into one
     * that relies on the off setting, such as smsSwitchedOffReturnsSilently.
     */
    @AfterEach
    void switchSmsOff() {
        setSmsSwitch("false");
    }

    private void setSmsSwitch(String value) {
        // A send_message row must exist: getByType returns null for an unknown type, and the next
        // line would then throw a NullPointerException.
        SysConfig config = sysConfigService.getByType("send_message");
        config.setValue(value);
        sysConfigService.updateById(config);
    }

    /**
     * Stores a template with one button under a random code and returns that code, which is the
     * key for finding the rows a send creates. The button code must match the key used in a button
     * parameter map.
     */
    private String addTemplate(String title, String content, String buttonCode) {
        MessageTemplateDto dto = new MessageTemplateDto();
        dto.setTemplateCode("tpl-" + UUID.randomUUID());
        dto.setTemplateTitle(title);
        dto.setTemplateContent(content);
        dto.setAppId("app-1");
        MessageTemplateButtonDto button = new MessageTemplateButtonDto();
        button.setButtonCode(buttonCode);
        button.setButtonName("查看");
        button.setButtonRoute("/view");
        dto.setButtons(List.of(button));
        templateService.addExt(dto);
        return dto.getTemplateCode();
    }

    private List<MessageInfoTemplate> infoTemplates(String templateCode) {
        // Returns every info row created from one template code. Because codes are random, the
        // result is limited to the current test.
        return infoTemplateService.list(Wrappers.lambdaQuery(MessageInfoTemplate.class).eq(MessageInfoTemplate::getTemplateCode, templateCode));
    }

    private Message_3rdRecord thirdRecordOf(MessageInfoTemplate info) {
        // With only a wrapper, MyBatis-Plus getOne throws when more than one row matches, so each
        // info row is expected to have a single third-party record.
        return thirdRecordService.getOne(Wrappers.lambdaQuery(Message_3rdRecord.class).eq(Message_3rdRecord::getMessageInfoId, info.getId()));
    }

    /**
     * Builds an immediate in-app mail with receivers keyed by authority type. Title, content and
     * button parameters are left for callers to set.
     */
    private static MailDto mail(String templateCode, Map<MesAuthType, List<String>> receivers) {
        MailDto mail = new MailDto();
        mail.setSendType(SendType.IMMEDIATELY);
        mail.setTemplateCode(templateCode);
        mail.setReceivers(receivers);
        return mail;
    }

    /**
     * Builds an immediate SMS to two fixed numbers. Records and requests later expect these
     * numbers joined as 13800000001,13800000002.
     */
    private static MessageDto sms(String templateCode, Map<String, String> params) {
        MessageDto sms = new MessageDto();
        sms.setSendType(SendType.IMMEDIATELY);
        sms.setTemplateCode(templateCode);
        sms.setReceivers(List.of("13800000001", "13800000002"));
        sms.setContent("验证码");
        sms.setContentParaMap(params);
        return sms;
    }

    @Test
    void inAppMailIsSavedPerReceiverAndAnnouncedOnRedis() throws Exception {
        // Title and content both use ${name} but are filled from separate maps, so the test can
        // tell which map fed which field.
        String code = addTemplate("Hello ${name}", "Dear ${name}", "view");
        Map<MesAuthType, List<String>> receivers = new EnumMap<>(MesAuthType.class);
        receivers.put(MesAuthType.USER, List.of("tu-1"));
        receivers.put(MesAuthType.DEPT, List.of("d-2"));
        receivers.put(MesAuthType.ROLE, List.of("r-2"));
        MailDto mail = mail(code, receivers);
        mail.setTitleParaMap(Map.of("name", "Ann"));
        mail.setContentParaMap(Map.of("name", "Bob"));
        // The outer key view matches the button code given to addTemplate. Its inner map becomes
        // that button's stored parameters.
        mail.setButtonParaMap(Map.of("view", Map.of("id", "42")));

        BlockingQueue<String> published = new LinkedBlockingQueue<>();
        List<JSONObject> messages = new ArrayList<>();
        RedisConnection connection = redisConnectionFactory.getConnection();
        try {
            // Subscribing before sending matters: Redis pub/sub keeps no messages, so anything
            // published before the subscription exists would be lost.
            connection.subscribe((message, pattern) -> published.add(new String(message.getBody(), StandardCharsets.UTF_8)),
                    "mailListener".getBytes(StandardCharsets.UTF_8));
            sysMessageUtil.asyncSendMail(mail);
            // Three messages are expected, one per resolved user. Each poll waits up to 10
            // seconds, and a null result fails the test, reporting how many had arrived.
            while (messages.size() < 3) {
                String body = published.poll(10, TimeUnit.SECONDS);
                assertNotNull(body, "Redis messages after " + messages.size());
                messages.add(JSONObject.parseObject(body));
            }
        } finally {
            // The connection is closed in finally so the subscription ends even when an assertion
            // fails.
            connection.close();
        }

        List<MessageInfoTemplate> infos = infoTemplates(code);
        // The user, dept and role receivers must resolve to exactly u-1, u-2 and u-3. Sorting
        // removes any dependence on row order.
        assertEquals(List.of("u-1", "u-2", "u-3"), infos.stream().map(MessageInfoTemplate::getUserId).sorted().collect(Collectors.toList()));
        for (MessageInfoTemplate info : infos) {
            assertEquals("Hello Ann", info.getMesTitle());
            assertEquals("Dear Bob", info.getMesContent());
            List<MessageInfoButton> buttons = infoButtonService.getListByMessageTemplateId(info.getId());
            assertEquals(1, buttons.size());
            // The map under view is stored as JSON on the copied button, here {"id":"42"}.
            assertEquals("{\"id\":\"42\"}", buttons.get(0).getButtonPara());
        }
        for (JSONObject message : messages) {
            // Each Redis message names its info row and its send record. Both must agree on the
            // user, and the record starts unread with the rendered title.
            MessageInfoTemplate info = infoTemplateService.getById(message.getString("messageInfoTemplateId"));
            assertEquals(code, info.getTemplateCode());
            assertEquals(info.getUserId(), message.getString("userId"));
            MessageSendRecord record = sendRecordService.getById(message.getString("messageSendRecordId"));
            assertEquals(info.getId(), record.getMessageInfoId());
            assertEquals(info.getTenantUserId(), record.getTenantUserId());
            assertEquals("Hello Ann", record.getMesTitle());
            assertFalse(record.getIsRead());
        }
    }

    @Test
    void inAppMailToAllReachesEveryUser() {
        String code = addTemplate("t", "c", "view");
        Map<MesAuthType, List<String>> receivers = new EnumMap<>(MesAuthType.class);
        receivers.put(MesAuthType.ALL, List.of());
        // An empty list under ALL still reaches the same three users. The rows can be read as soon
        // as pretreatmentMail returns.
        sendMessageService.pretreatmentMail(mail(code, receivers));
        assertEquals(List.of("u-1", "u-2", "u-3"), infoTemplates(code).stream().map(MessageInfoTemplate::getUserId).sorted().collect(Collectors.toList()));
    }

    @Test
    void emailIsRenderedStoredAndDeliveredWithCopiesAndAttachments() throws Exception {
        String code = addTemplate("Report ${month}", "<p>Hi ${name}</p>", "view");
        // An 8-character random tag makes every address unique to this run, so the inbox counts
        // checked later start from zero.
        String tag = UUID.randomUUID().toString().substring(0, 8);
        String to1 = "to1-" + tag + "@mail.test";
        String to2 = "to2-" + tag + "@mail.test";
        String cc = "cc-" + tag + "@mail.test";
        String bcc = "bcc-" + tag + "@mail.test";
        byte[] report = "report body".getBytes(StandardCharsets.UTF_8);
        EmailDto email = new EmailDto();
        email.setSendType(SendType.IMMEDIATELY);
        email.setTemplateCode(code);
        email.setReceivers(List.of(to1, to2));
        email.setMesCopyUsers(List.of(cc));
        email.setMesDarkUsers(List.of(bcc));
        email.setTitleParaMap(Map.of("month", "May"));
        email.setContentParaMap(Map.of("name", "Ann"));
        // The attachment key includes a docs/ directory, which both the stored file name and the
        // mail part drop.
        email.setAttachments(Map.of("docs/report.txt", report));
        email.setSendUserAccount("sender@mail.test");
        email.setSendUserNickName("Sender");
        sysMessageUtil.asyncSendEmail(email);

        MessageInfoTemplate info = null;
        Message_3rdRecord record = null;
        // The send is asynchronous, so this polls every 100 ms, up to 100 times (about 10
        // seconds), until a third-party record reaches SUCCESS. If it never does, the assertion
        // below fails.
        for (int i = 0; i < 100 && (record == null || !SendStatus.SUCCESS.getStatus().equals(record.getMesSendStatus())); i++) {
            Thread.sleep(100);
            List<MessageInfoTemplate> infos = infoTemplates(code);
            info = infos.isEmpty() ? null : infos.get(0);
            record = info == null ? null : thirdRecordOf(info);
        }
        assertEquals(SendStatus.SUCCESS.getStatus(), record.getMesSendStatus());
        // Receivers are stored joined by a bare comma. The TO header below is formatted by
        // InternetAddress.toString, which uses a comma and a space.
        assertEquals(to1 + "," + to2, record.getMesReceiver3rds());
        assertEquals("Report May", record.getMesTitle());
        MessageInfoEmail stored = infoEmailService.getByInfoTemplateId(info.getId());
        // Attachment paths are stored comma-separated. The first one is the saved copy under the
        // configured file path; its name ends in _report.txt and it holds the original bytes.
        String path = stored.getAttachment().split(",")[0];
        assertTrue(path.startsWith(fileProperties.getPath().getPath()) && path.endsWith("_report.txt"), path);
        assertArrayEquals(report, Files.readAllBytes(Path.of(path)));

        // Takes the first message delivered to to1. The subject, sender address and display name
        // come from the rendered title and the sender fields.
        MimeMessage delivered = greenMail.getReceivedMessagesForDomain(to1)[0];
        assertEquals("Report May", delivered.getSubject());
        InternetAddress from = (InternetAddress) delivered.getFrom()[0];
        assertEquals("sender@mail.test", from.getAddress());
        assertEquals("Sender", from.getPersonal());
        assertEquals(to1 + ", " + to2, InternetAddress.toString(delivered.getRecipients(Message.RecipientType.TO)));
        assertEquals(cc, InternetAddress.toString(delivered.getRecipients(Message.RecipientType.CC)));
        assertTrue(GreenMailUtil.getWholeMessage(delivered).contains("<p>Hi Ann</p>"));
        // Part 0 of the multipart body carries the HTML content and part 1 the attachment, named
        // report.txt without the docs/ directory.
        BodyPart attachment = ((MimeMultipart) delivered.getContent()).getBodyPart(1);
        assertEquals("report.txt", attachment.getFileName());
        assertArrayEquals(report, attachment.getInputStream().readAllBytes());
        // Each of the four addresses, BCC included, has exactly one message. So the BCC address
        // received the mail without appearing in either header checked above.
        for (String address : List.of(to1, to2, cc, bcc)) {
            GreenMailUser user = greenMail.getUserManager().getUserByEmail(address);
            assertEquals(1, greenMail.getManagers().getImapHostManager().getInbox(user).getMessageCount(), address);
        }
    }

    @Test
    void anEmailThatFailsIsMarkedFailAndSentAgainByRetry() throws Exception {
        String code = addTemplate("t", "c", "view");
        String to = "retry-" + UUID.randomUUID().toString().substring(0, 8) + "@mail.test";
        EmailDto email = new EmailDto();
        email.setSendType(SendType.IMMEDIATELY);
        email.setTemplateCode(code);
        email.setReceivers(List.of(to));
        SysConfig port = sysConfigService.getByType("email_port");
        String value = port.getValue();
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the mail connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port.setValue(String.valueOf(socket.getLocalPort()));
        }
        sysConfigService.updateById(port);
        // The finally block restores the real port even if pretreatmentEmail throws, because the
        // setting is shared with the other tests.
        try {
            sendMessageService.pretreatmentEmail(email);
        } finally {
            port.setValue(value);
            sysConfigService.updateById(port);
        }
        Message_3rdRecord record = thirdRecordOf(infoTemplates(code).get(0));
        // The failure is recorded rather than thrown: the status is FAIL and the result text is
        // non-null.
        assertEquals(SendStatus.FAIL.getStatus(), record.getMesSendStatus());
        assertNotNull(record.getMesSendResult());

        // retry runs with the port restored and sends the same record. GreenMail counting one
        // message shows that the failed attempt delivered nothing.
        thirdRecordService.retry(record.getId());
        assertEquals(SendStatus.SUCCESS.getStatus(), thirdRecordService.getById(record.getId()).getMesSendStatus());
        assertEquals(1, greenMail.getReceivedMessagesForDomain(to).length);
    }

    @Test
    void smsGoesToTheResrunChannelWithParametersCutTo30Characters() {
        // The switch must be on, or pretreatmentMessage returns without storing anything.
        setSmsSwitch("true");
        String code = "sms-" + UUID.randomUUID();
        // 30 digits plus abcde makes 35 characters, which is longer than the 30 kept in the
        // request.
        String longValue = "0123456789".repeat(3) + "abcde";
        sendMessageService.pretreatmentMessage(sms(code, Map.of("code", "1234", "note", longValue)));

        MessageInfoTemplate info = infoTemplates(code).get(0);
        // The info row keeps the full 35-character value; only the outgoing request is cut.
        assertEquals(longValue, JSONObject.parseObject(info.getMessagePara()).getString("note"));
        Message_3rdRecord record = thirdRecordOf(info);
        assertEquals(SendStatus.SUCCESS.getStatus(), record.getMesSendStatus());
        // A successful send records Sync as its result text.
        assertEquals("Sync", record.getMesSendResult());
        assertEquals("13800000001,13800000002", record.getMesReceiver3rds());
        // Requests are matched by a template name equal to the random code, which skips requests
        // from other tests.
        JSONObject request = smsChannel.getAccepted().stream().filter(r -> code.equals(r.getString("templateName"))).findFirst().get();
        assertEquals("13800000001,13800000002", request.getString("phoneNumbers"));
        JSONObject params = request.getJSONObject("params");
        assertEquals("1234", params.getString("code"));
        // The first 30 characters followed by three dots replace the long value. The 4-character
        // code passes unchanged.
        assertEquals("0123456789".repeat(3) + "...", params.getString("note"));
        // domain is added to the params even though the caller never supplied it.
        assertEquals("http://localhost:8080", params.getString("domain"));
    }

    @Test
    void aFailedSmsIsMarkedFailAndSentAgainByRetry() throws Exception {
        setSmsSwitch("true");
        String code = "sms-" + UUID.randomUUID();
        // The SMS URL lives on the NotifyService bean and is changed in place, so it is restored
        // in finally.
        String msgUrl = notifyService.getMsgUrl();
        URI uri = URI.create(msgUrl);
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Keeps the same scheme, host and path and swaps only the port, for the closed one.
        notifyService.setMsgUrl(new URI(uri.getScheme(), null, uri.getHost(), closedPort, uri.getPath(), null, null).toString());
        try {
            sendMessageService.pretreatmentMessage(sms(code, Map.of("code", "1")));
        } finally {
            notifyService.setMsgUrl(msgUrl);
        }
        Message_3rdRecord record = thirdRecordOf(infoTemplates(code).get(0));
        assertEquals(SendStatus.FAIL.getStatus(), record.getMesSendStatus());
        assertNotNull(record.getMesSendResult());

        thirdRecordService.retry(record.getId());
        assertEquals(SendStatus.SUCCESS.getStatus(), thirdRecordService.getById(record.getId()).getMesSendStatus());
        // After retry, the stub holds a request with this code.
        assertTrue(smsChannel.getAccepted().stream().anyMatch(r -> code.equals(r.getString("templateName"))));
    }

    @Test
    void pretreatmentsRejectAMissingSendTypeCodeOrReceivers() {
        // With the switch off, pretreatmentMessage would return before validating. Turning it on
        // makes all three methods check in the same order: send type, then template code, then
        // receivers.
        setSmsSwitch("true");
        MailDto mail = new MailDto();
        EmailDto email = new EmailDto();
        MessageDto sms = new MessageDto();
        // The same three objects are filled in step by step, so each stage fails only on the next
        // field still missing.
        assertRejected("发送类型不能为空", () -> sendMessageService.pretreatmentMail(mail));
        assertRejected("发送类型不能为空", () -> sendMessageService.pretreatmentEmail(email));
        assertRejected("发送类型不能为空", () -> sendMessageService.pretreatmentMessage(sms));
        mail.setSendType(SendType.IMMEDIATELY);
        email.setSendType(SendType.IMMEDIATELY);
        sms.setSendType(SendType.IMMEDIATELY);
        mail.setTemplateCode("");
        email.setTemplateCode("");
        sms.setTemplateCode("");
        // An empty template code is expected to give the same message as a missing send type.
        assertRejected("发送类型不能为空", () -> sendMessageService.pretreatmentMail(mail));
        assertRejected("发送类型不能为空", () -> sendMessageService.pretreatmentEmail(email));
        assertRejected("发送类型不能为空", () -> sendMessageService.pretreatmentMessage(sms));
        mail.setTemplateCode("code");
        email.setTemplateCode("code");
        sms.setTemplateCode("code");
        // The receivers are empty: an empty map for mail, empty lists for email and SMS.
        mail.setReceivers(Map.of());
        email.setReceivers(List.of());
        sms.setReceivers(List.of());
        assertRejected("接收人不能为空", () -> sendMessageService.pretreatmentMail(mail));
        assertRejected("接收人不能为空", () -> sendMessageService.pretreatmentEmail(email));
        assertRejected("接收人不能为空", () -> sendMessageService.pretreatmentMessage(sms));
    }

    /**
     * Checks both that the exception is a PaasException and that its message matches exactly.
     */
    private static void assertRejected(String message, Executable call) {
        assertEquals(message, assertThrows(PaasException.class, call).getMessage());
    }

    @Test
    void smsSwitchedOffReturnsSilently() {
        String code = "sms-" + UUID.randomUUID();
        // With the switch off, even an empty DTO returns without the exception that the validation
        // test expects for it.
        sendMessageService.pretreatmentMessage(new MessageDto());
        sendMessageService.pretreatmentMessage(sms(code, Map.of("code", "1")));
        assertTrue(infoTemplates(code).isEmpty());
    }

    @Test
    void aMissingTemplateSendsNothing() {
        String code = "missing-" + UUID.randomUUID();
        Map<MesAuthType, List<String>> receivers = new EnumMap<>(MesAuthType.class);
        receivers.put(MesAuthType.ALL, List.of());
        // A code with no template produces no rows and no exception, for mail to ALL and for email
        // alike.
        sendMessageService.pretreatmentMail(mail(code, receivers));
        EmailDto email = new EmailDto();
        email.setSendType(SendType.IMMEDIATELY);
        email.setTemplateCode(code);
        email.setReceivers(List.of("nobody@mail.test"));
        sendMessageService.pretreatmentEmail(email);
        assertTrue(infoTemplates(code).isEmpty());
    }
}
