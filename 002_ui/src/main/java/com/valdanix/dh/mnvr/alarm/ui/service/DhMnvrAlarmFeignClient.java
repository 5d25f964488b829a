/*
 * Declarative HTTP client that sends multimedia alarm data to the recorder alarm service. The
 * service name comes from configuration, and failures go to DhMnvrAlarmFallbackFactory.
 */
package com.valdanix.dh.mnvr.alarm.ui.service;

import com.valdanix.device.data.dto.MultimediaData;
import com.valdanix.dh.mnvr.alarm.api.IExternalAlarmService;
import com.valdanix.dto.Result;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 录像机-报警发送-客户端
 * 
 **/
@FeignClient(name = "${feign.service.dh.mnvr:dh-mvnr}", path = "device/dh/mnvr/alarm", fallbackFactory = DhMnvrAlarmFallbackFactory.class)
public interface DhMnvrAlarmFeignClient extends IExternalAlarmService{

    /**
     * Posts the JSON body to the path device/dh/mnvr/alarm/process on the service resolved by the
     * feign.service.dh.mnvr property.
     */
    @PostMapping("process")
    Result<?> process(@RequestBody MultimediaData multimediaData);
}
