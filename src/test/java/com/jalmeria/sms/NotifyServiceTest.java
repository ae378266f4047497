/*
 * Checks NotifyService in the stubs profile: email goes to the GreenMail SMTP server, and SMS goes
 * to the resrun channel or to a local HTTP server that answers as Aliyun. Email checks wait on
 * GreenMail's inbox. Several tests edit rows through ISysConfigService, which the service reads,
 * and put them back in finally blocks so that later tests see the original settings. The last test
 * drives AliyunSmsSender directly, without Spring.
 */
package com.jalmeria.sms;

import com.aliyun.dysmsapi20170525.Client;
import com.aliyun.teaopenapi.models.Config;
import com.icegreen.greenmail.util.GreenMail;
import com.jalmeria.dto.SendEmailDto;
import com.jalmeria.entity.SysConfig;
import com.jalmeria.service.ISysConfigService;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * NotifyService on its own: email through the SMTP stand-in, SMS by channel, and incomplete
 * settings.
 */
@SpringBootTest
@ActiveProfiles("stubs")
class NotifyServiceTest {

    @Autowired
    private NotifyService notifyService;

    @Autowired
    private ISysConfigService sysConfigService;

    @Autowired
    private GreenMail greenMail;

    private static String address(String name) {
        return name + "-" + UUID.randomUUID().toString().substring(0, 8) + "@mail.test";
    }

    private static SendEmailDto emailTo(String address, String title) {
        SendEmailDto dto = new SendEmailDto();
        dto.setReceiveUsers(new String[] {address});
        dto.setTitle(title);
        dto.setText("<b>body</b>");
        return dto;
    }

    /**
     * Polls up to 100 times at 100 ms intervals, about 10 seconds in all. The async sends return
     * before delivery, so a single check could miss them. Only the first message found is
     * returned.
     */
    private MimeMessage awaitMail(String address) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            MimeMessage[] messages = greenMail.getReceivedMessagesForDomain(address);
            if (messages.length > 0) {
                return messages[0];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no mail to " + address);
    }

    @Test
    void plainAndDtoEmailsAreSentNowAndInTheBackground() throws Exception {
        String plain = address("plain");
        String dto = address("dto");
        String asyncPlain = address("async-plain");
        String asyncDto = address("async-dto");
        // Both synchronous overloads report success through their result. The two async calls
        // below give nothing back to check, so only the delivered mail proves they worked.
        assertTrue(notifyService.sendEmail(plain, "plain subject", "plain text").isSuccessful());
        assertTrue(notifyService.sendEmail(emailTo(dto, "dto subject")).isSuccessful());
        notifyService.sendEmailAsync(asyncPlain, "async subject", "async text");
        notifyService.sendEmailAsync(emailTo(asyncDto, "async dto subject"));

        MimeMessage plainMail = awaitMail(plain);
        assertEquals("plain subject", plainMail.getSubject());
        // The plain and DTO paths must put the same sender address on the message.
        assertEquals("noreply@localhost", ((InternetAddress) plainMail.getFrom()[0]).getAddress());
        MimeMessage dtoMail = awaitMail(dto);
        assertEquals("dto subject", dtoMail.getSubject());
        assertEquals("noreply@localhost", ((InternetAddress) dtoMail.getFrom()[0]).getAddress());
        assertEquals("async subject", awaitMail(asyncPlain).getSubject());
        assertEquals("async dto subject", awaitMail(asyncDto).getSubject());
    }

    @Test
    void incompleteOrWrongEmailSettingsSendNothing() {
        // The original value is kept so the finally block can restore it.
        SysConfig port = sysConfigService.getByType("email_port");
        String value = port.getValue();
        try {
            // A port that is not a number must fail with exactly this message, and nothing is
            // sent.
            port.setValue("3465a");
            sysConfigService.updateById(port);
            NoticeResult result = notifyService.sendEmail(address("bad-port"), "s", "t");
            assertFalse(result.isSuccessful());
            assertEquals("类型不支持", result.getResult());

            // Deleting the row checks that both overloads also fail when the port setting is
            // absent.
            sysConfigService.removeById(port.getId());
            assertFalse(notifyService.sendEmail(address("no-port"), "s", "t").isSuccessful());
            assertFalse(notifyService.sendEmail(emailTo(address("no-port"), "s")).isSuccessful());
        } finally {
            port.setValue(value);
            // saveOrUpdate is used rather than updateById because the row was deleted above and
            // has to be inserted again.
            sysConfigService.saveOrUpdate(port);
        }
    }

    @Test
    void smsTemplateAnswersAsTheResrunChannelOrAliyunSays() throws Exception {
        // The resrun channel answers code 10001 and this message when the token differs from
        // service.token. The real token is restored so the Aliyun part below and later tests are
        // unaffected.
        String token = notifyService.getToken();
        notifyService.setToken("wrong-token");
        try {
            NoticeResult refused = notifyService.notifySmsTemplate("13800000009", "verify_code", new HashMap<>());
            assertFalse(refused.isSuccessful());
            assertEquals("token 无效", refused.getResult());
        } finally {
            notifyService.setToken(token);
        }

        // These rows switch the channel to aliyun and give it credentials and a template for
        // verify_code. The credentials are not valid, so the test asserts only a failure with some
        // reason.
        List<SysConfig> aliyun = new ArrayList<>();
        Map<String, String> settings = Map.of("sms_channel", "aliyun", "ali_sms_access_key_id", "key-id",
                "ali_sms_access_key_secret", "key-secret", "ali_sms_region_id", "cn-hangzhou", "sms_sign", "sign",
                "ali_sms_template_verify_code", "SMS_0001");
        settings.forEach((type, value) -> {
            SysConfig config = new SysConfig();
            config.setType(type);
            config.setValue(value);
            aliyun.add(config);
        });
        sysConfigService.saveBatch(aliyun);
        try {
            NoticeResult failed = notifyService.notifySmsTemplate("13800000009", "verify_code", Map.of("code", "1"));
            assertFalse(failed.isSuccessful());
            assertNotNull(failed.getResult());
            // No template row is saved for this name, so the service answers 模板不存在.
            NoticeResult unknown = notifyService.notifySmsTemplate("13800000009", "no_such_template", Map.of());
            assertFalse(unknown.isSuccessful());
            assertEquals("模板不存在", unknown.getResult());
        } finally {
            // saveBatch has set each id, so removeById can delete exactly the rows inserted above.
            aliyun.forEach(config -> sysConfigService.removeById(config.getId()));
        }
    }

    @Test
    void aFailedSendIsReportedByTheEmailTask() throws Exception {
        SysConfig port = sysConfigService.getByType("email_port");
        String value = port.getValue();
        // Port 0 asks for a free port. The socket closes when this block ends, so the port saved
        // below most likely has nothing listening and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port.setValue(String.valueOf(socket.getLocalPort()));
        }
        try {
            sysConfigService.updateById(port);
            SendEmailDto dto = emailTo(address("closed"), "s");
            // Both receiver fields are filled, so an address is present whichever field a task
            // type reads.
            dto.setReceiveUser(address("closed"));
            for (String type : List.of("simple", "sendEmailDto")) {
                // call() runs the task on this thread, which lets each type's failure result be
                // checked directly. The loop covers the simple path and the DTO path.
                NoticeResult result = (NoticeResult) new SendEmailRunnable(dto, notifyService.getMailSender(), type).call();
                assertFalse(result.isSuccessful(), type);
                assertNotNull(result.getResult(), type);
            }
        } finally {
            port.setValue(value);
            sysConfigService.updateById(port);
        }
    }

    @Test
    void aliyunAnswerIsSuccessfulOnlyWithCodeOK() throws Exception {
        // One server serves both cases: each reply echoes the current code, so changing this
        // reference changes the next answer.
        AtomicReference<String> code = new AtomicReference<>();
        HttpServer provider = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        provider.createContext("/", exchange -> {
            // Code decides success. Message is built as "reason " plus the code so the test can
            // see which field the sender returns as its result.
            byte[] body = ("{\"Code\":\"" + code.get() + "\",\"Message\":\"reason " + code.get() + "\",\"RequestId\":\"r\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        provider.start();
        AliyunSmsSender sender = new AliyunSmsSender() {
            @Override
            public Client getClient() throws Exception {
                // The client is pointed at the local server over plain HTTP instead of the Aliyun
                // endpoint. The credentials come from the setters below.
                Config config = new Config().setAccessKeyId(getAccessKeyId()).setAccessKeySecret(getAccessKeySecret());
                config.endpoint = "127.0.0.1:" + provider.getAddress().getPort();
                config.protocol = "http";
                return new Client(config);
            }
        };
        sender.setAccessKeyId("key-id");
        sender.setAccessKeySecret("key-secret");
        try {
            code.set("OK");
            assertTrue(sender.sendWithTemplate("13800000009", "SMS_0001", Map.of("code", "1")).isSuccessful());
            // Any Code other than OK is a failure. Here the result is the Message field, "reason
            // isv.BUSINESS_LIMIT_CONTROL".
            code.set("isv.BUSINESS_LIMIT_CONTROL");
            NoticeResult limited = sender.sendWithTemplate("13800000009", "SMS_0001", Map.of("code", "1"));
            assertFalse(limited.isSuccessful());
            assertEquals("reason isv.BUSINESS_LIMIT_CONTROL", limited.getResult());
        } finally {
            // Stopping without delay frees the port even when an assertion failed.
            provider.stop(0);
        }
    }
}
