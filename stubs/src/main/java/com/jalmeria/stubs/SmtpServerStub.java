package com.jalmeria.stubs;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.DummySSLSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.security.Security;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * Stand-in (profile stubs) for the SMTP server: GreenMail's SMTPS on 127.0.0.1 at stubs.smtp-port,
 * where data-stubs.sql points the email settings. NotifyService forces javax.net.ssl.SSLSocketFactory,
 * so the default SSL socket factory is made GreenMail's, which trusts its test certificate.
 */
@Configuration
@Profile("stubs")
public class SmtpServerStub {

    @Bean(destroyMethod = "stop")
    public GreenMail greenMail(StubProperties properties) {
        Security.setProperty("ssl.SocketFactory.provider", DummySSLSocketFactory.class.getName());
        GreenMail greenMail = new GreenMail(new ServerSetup(properties.getSmtpPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTPS))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        greenMail.start();
        return greenMail;
    }
}
