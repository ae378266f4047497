package com.jalmeria.processors;

import com.jalmeria.exception.ControlException;

import javax.servlet.http.HttpServletRequest;

/**
 * Per-request check; an implementation reports a problem by throwing ControlException.
 */
public interface ControlProcessor {
    /**
     * 请求控制处理
     * @param request httprequest
     * @throws ControlException 报错
     */
    void control(HttpServletRequest request) throws ControlException;
}
