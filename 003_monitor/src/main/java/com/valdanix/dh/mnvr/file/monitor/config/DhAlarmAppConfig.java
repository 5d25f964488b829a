/*
 * Holds the monitorDirectory configuration property, which Spring injects at startup, and exposes
 * it through a getter.
 */
package com.valdanix.dh.mnvr.file.monitor.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DhAlarmAppConfig {

	@Value("${monitorDirectory}")
	private String monitorDirectory;

	public String getMonitorDirectory() {
		return monitorDirectory;
	}
}
