/*
 * Spring configuration that turns on Zuul proxying and Hystrix, and registers Feign clients found
 * under the alarm UI package.
 */
package com.valdanix.dh.mnvr.alarm.ui.config;

import org.springframework.cloud.netflix.hystrix.EnableHystrix;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableZuulProxy
@EnableHystrix
@EnableFeignClients(basePackages = "com.valdanix.dh.mnvr.alarm.ui")
public class DhMnvrAlarmFeignConfig {
}
