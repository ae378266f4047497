/*
 * A contract for recording one request's path, verb, monitor type and time.
 */
package com.jalmeria.processors;

import com.jalmeria.enums.MonitorType;

public interface MonitorProcessor {
    /**
     * 监控数据存储
     * @param time 请求时间
     */
    void addNum(String path,String methodType,MonitorType monitorType,Long time);
}
