/*
 * Starts the Spring Boot program, registers every mapper interface under com.jalmeria.mapper and
 * turns on @Async. It also defines two beans: the named thread pool that async methods run on, and
 * the MyBatis-Plus interceptor that rewrites page queries for MariaDB.
 */
package com.jalmeria;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 启动类: logs, messaging, monitor and system config as one program
 */
@SpringBootApplication
@MapperScan("com.jalmeria.mapper")
@EnableAsync
public class JalmeriaApplication {

    public static void main(String[] args) {
        SpringApplication.run(JalmeriaApplication.class, args);
    }

    /**
     * The executor that SysMessageUtil's @Async names.
     */
    @Bean("asyncServiceExecutor")
    public ThreadPoolTaskExecutor asyncServiceExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // Tasks run on 4 threads. Extra threads, up to 8, start only once 1000 tasks are already
        // waiting. A task that arrives while 8 threads are busy and the queue is full is rejected.
        executor.setCorePoolSize(4);
        executor.setMaxPoolSize(8);
        executor.setQueueCapacity(1000);
        executor.setThreadNamePrefix("async-service-");
        return executor;
    }

    /**
     * Pagination, so that page(...) and the mappers' page queries really page and count.
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }
}
