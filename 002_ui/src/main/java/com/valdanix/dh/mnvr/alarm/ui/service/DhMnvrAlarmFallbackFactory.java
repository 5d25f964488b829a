package com.valdanix.dh.mnvr.alarm.ui.service;

import com.valdanix.device.data.dto.MultimediaData;
import com.valdanix.dto.Result;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class DhMnvrAlarmFallbackFactory extends AbstractFallbackFactory implements FallbackFactory<DhMnvrAlarmFeignClient> {
    @Override
    public DhMnvrAlarmFeignClient create(Throwable cause) {
        // The cause is logged here because callers of the fallback only receive a failed Result,
        // not the exception.
        logger.error(cause.getMessage(), cause);
        return new DhMnvrAlarmFeignClient() {

            @Override
            public Result<?> process(MultimediaData multimediaData) {
                return getDefaultResult(cause);
            }
        };
    }
}
