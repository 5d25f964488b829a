package com.valdanix.dh.mnvr.file.monitor;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Scanning all of com.valdanix rather than only this package lets beans from other com.valdanix
 * packages be injected here.
 */
@SpringBootApplication(scanBasePackages="com.valdanix")
public class DhMnvrFileMonitorApplication {

	public static void main(String[] args) {
		SpringApplication.run(DhMnvrFileMonitorApplication.class, args);
	}
	
}
