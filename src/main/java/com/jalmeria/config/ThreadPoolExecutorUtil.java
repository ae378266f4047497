package com.jalmeria.config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 共享线程池: one pool for the whole program, created on first use.
 */
public class ThreadPoolExecutorUtil {

    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(4, 8, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(1000));

    public static ThreadPoolExecutor getPoll() {
        return POOL;
    }
}
