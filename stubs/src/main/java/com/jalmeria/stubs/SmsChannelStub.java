package com.jalmeria.stubs;

import com.alibaba.fastjson.JSONObject;
import com.jalmeria.utils.MyStringUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

/**
 * Stand-in (profile stubs) for the resrun SMS channel: an HTTP server where
 * service.manage.msg-url points. It answers code 10000 when the token matches service.token and
 * the phone numbers and template name are present, another code with the reason otherwise, and
 * logs and keeps each request it accepts.
 */
@Component
@Profile("stubs")
public class SmsChannelStub {

    private static final Logger log = LoggerFactory.getLogger(SmsChannelStub.class);

    private final String token;

    private final HttpServer server;

    private final List<JSONObject> accepted = new CopyOnWriteArrayList<>();

    public SmsChannelStub(@Value("${service.manage.msg-url}") String msgUrl, @Value("${service.token}") String token) throws IOException {
        this.token = token;
        URI uri = URI.create(msgUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject request = JSONObject.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject reply = new JSONObject();
        if (!token.equals(request.getString("token"))) {
            reply.put("code", 10001);
            reply.put("mes", "token 无效");
        } else if (MyStringUtils.isBlank(request.getString("phoneNumbers")) || MyStringUtils.isBlank(request.getString("templateName"))) {
            reply.put("code", 10002);
            reply.put("mes", "手机号或模板名为空");
        } else {
            log.info("SMS {} to {}: {}", request.getString("templateName"), request.getString("phoneNumbers"), request.get("params"));
            accepted.add(request);
            reply.put("code", 10000);
            reply.put("mes", "发送成功");
        }
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The requests accepted so far, oldest first.
     */
    public List<JSONObject> getAccepted() {
        return accepted;
    }

    @PreDestroy
    public void stop() {
        server.stop(0);
    }
}
