/*
 * Filters directory watch events down to modified regular files whose parent is named Alarm. Each
 * such file becomes a MultimediaData record, holding a device id from the file name, the
 * modification time and the Base64 contents, which is handed to the injected alarm service. Errors
 * in either step are logged, not rethrown.
 */
package com.valdanix.dh.mnvr.file.monitor.service;

import com.valdanix.device.data.dto.MultimediaData;
import com.valdanix.dh.mnvr.alarm.api.IExternalAlarmService;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.util.Base64;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FileService {

	private final static Logger LOGGER = LoggerFactory.getLogger(FileService.class);
	
	@Autowired
	private IExternalAlarmService alarmService;

	public void processAlarmFileCreate(WatchEvent<?> event, Path child) {
		// Path.endsWith compares whole name elements, so only a parent named exactly Alarm passes;
		// any exception, such as a path with no parent, is logged below.
		try {
			//only modify events are handled
			if(!StandardWatchEventKinds.ENTRY_MODIFY.name().equals(event.kind().name()))
				return;
			//only files inside an "Alarm" directory are handled
			if(!child.getParent().endsWith("Alarm"))
				return;
			
			File file = child.toFile();
			if(!file.isFile())
				return;
			LOGGER.info("external alarm picture created: name={}, canRead={}, length={}", file.getAbsolutePath(), file.canRead(), file.length());
			process(file);
		} catch(Exception e) {
			LOGGER.error(e.toString(), e);
		}
	}
	
	private void process(File file) {
		try {
			//the device id is the third "-"-separated part of the file name
			String[] arr = file.getName().split("-");
			// For "cam-ch1-D42-0001.jpg" this yields "D42"; a name with fewer than two dashes
			// throws here, and the catch below logs it.
			String deviceId = arr[2];
			
			MultimediaData data = new MultimediaData();
			data.setDeviceId(deviceId);
			data.setFileName(file.getName());
			data.setTime(new Date(file.lastModified()));
			FileInputStream fis = new FileInputStream(file);
			// The whole file is read into memory before being Base64-encoded as text.
			byte[] bytes = IOUtils.toByteArray(fis);
			fis.close();
			data.setData(Base64.getEncoder().encodeToString(bytes));
			
			LOGGER.info("process start: {}", data);
			alarmService.process(data);
			LOGGER.info("process end: {}", data);
		} catch(Exception e){
			LOGGER.error(e.toString(), e);
		}
	}
}
