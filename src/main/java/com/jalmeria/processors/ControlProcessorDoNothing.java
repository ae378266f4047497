/*
 * A ControlProcessor that accepts every request: control returns at once, never throws
 * ControlException, and leaves the request untouched.
 */
package com.jalmeria.processors;

import com.jalmeria.exception.ControlException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

/**
 * 不做任何操作
 */
@Component
public class ControlProcessorDoNothing implements ControlProcessor {

	@Override
	public void control(HttpServletRequest request) throws ControlException {
		return;
	}
}
