/*
 * Declares one operation that turns MultimediaData into a Result.
 */
package com.valdanix.dh.mnvr.alarm.api;

import com.valdanix.device.data.dto.MultimediaData;
import com.valdanix.dto.Result;

public interface IExternalAlarmService {
	/**
	 * The wildcard leaves each implementation free to choose the result's payload type.
	 */
	Result<?> process(MultimediaData data);
}
