/*
 * Runs an in-memory mongo-java-server on the first host and port of spring.data.mongodb.uri.
 * Unlike a MongoDB server, it keeps its data only in memory and loses it on shutdown.
 */
package com.jalmeria.stubs;

import com.mongodb.ConnectionString;
import com.mongodb.ServerAddress;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.mongo.MongoClientSettingsBuilderCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * Stand-in (profile stubs) for the MongoDB server: mongo-java-server's in-memory backend, bound
 * where spring.data.mongodb.uri points.
 */
@Configuration
@Profile("stubs")
public class MongoServerStub {

    @Bean(destroyMethod = "shutdownNow")
    public MongoServer mongoServer(@Value("${spring.data.mongodb.uri}") String uri) {
        String host = new ConnectionString(uri).getHosts().get(0);
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind(host.substring(0, host.lastIndexOf(':')), Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        return server;
    }

    /**
     * Points the client at the bound stand-in, which so starts before the client.
     */
    @Bean
    public MongoClientSettingsBuilderCustomizer mongoServerAddress(MongoServer mongoServer) {
        return builder -> builder.applyToClusterSettings(cluster -> cluster.hosts(List.of(new ServerAddress(mongoServer.getLocalAddress()))));
    }
}
