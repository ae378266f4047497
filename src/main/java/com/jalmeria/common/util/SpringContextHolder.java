/*
 * Keeps the ApplicationContext that Spring hands this component at start-up in a static field, so
 * that code Spring does not create can fetch beans by type.
 */
package com.jalmeria.common.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Spring 上下文持有者: static bean lookup for classes that Spring does not create.
 */
@Component
public class SpringContextHolder implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        SpringContextHolder.applicationContext = context;
    }

    /**
     * Works only after Spring has created this component. Before that the field is null and the
     * call fails with a NullPointerException.
     */
    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }
}
