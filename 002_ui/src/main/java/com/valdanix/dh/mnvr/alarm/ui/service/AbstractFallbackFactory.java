/*
 * Shared base for Feign fallback factories: it gives each subclass a logger and a common failed
 * result built from the call's error.
 */
package com.valdanix.dh.mnvr.alarm.ui.service;

import com.valdanix.dto.Result;
import com.valdanix.platform.error.ErrorCode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractFallbackFactory {
    /**
     * getClass() resolves to the concrete subclass, so log lines carry that subclass's name.
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    protected Result getDefaultResult(Throwable cause) {
        // The error message is passed to String.format with the API_ERROR template.
        return Result.newFaild(ErrorCode.API_ERROR.getCode(), String.format(ErrorCode.API_ERROR.getMessage(), cause.getMessage()));
    }
}
