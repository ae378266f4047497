/*
 * A MonitorProcessor whose addNum ignores all its arguments and returns, so no monitoring data is
 * stored.
 */
package com.jalmeria.processors;

import com.jalmeria.enums.MonitorType;

import org.springframework.stereotype.Component;

/**
 * 不做任何操作
 */
@Component
public class MonitorDoNothing implements MonitorProcessor{

	@Override
	public void addNum(String path, String method,MonitorType monitorType,Long time) {
		return;
	}
}
