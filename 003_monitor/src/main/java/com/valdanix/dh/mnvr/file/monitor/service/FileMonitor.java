/*
 * Watches the configured monitor directory tree and hands each create or modify event to
 * FileService. Once the Spring application is ready, start opens a WatchService, registers the
 * root and every subdirectory under it, and starts a thread that loops over signalled keys.
 * Directories created later are registered as their create events arrive, so the whole tree stays
 * watched. The watch service is the state shared between that thread and stop, which closes it at
 * shutdown to end the loop.
 */
package com.valdanix.dh.mnvr.file.monitor.service;

import com.valdanix.dh.mnvr.file.monitor.config.DhAlarmAppConfig;

import static java.nio.file.StandardWatchEventKinds.ENTRY_CREATE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY;
import static java.nio.file.StandardWatchEventKinds.OVERFLOW;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.stream.Stream;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class FileMonitor {

	private final static Logger LOGGER = LoggerFactory.getLogger(FileMonitor.class);

	@Autowired
	private DhAlarmAppConfig appConfig;

	@Autowired
	private FileService fileService;

	private WatchService watchService;

	/**
	 * Runs only after the context is fully up, so both injected beans are ready; if the directory
	 * does not exist, Files.walk throws from this listener.
	 */
	@EventListener(ApplicationReadyEvent.class)
	public void start() throws IOException {
		Path root = Paths.get(appConfig.getMonitorDirectory());
		// The watch service must exist before register is called, because every key is attached to
		// it.
		watchService = root.getFileSystem().newWatchService();
		register(root);
		new Thread(this::watch, "file-monitor").start();
		LOGGER.info("monitoring {}", root);
	}

	/**
	 * Closing the service makes the take blocked in watch throw ClosedWatchServiceException, which
	 * ends the thread.
	 */
	@PreDestroy
	public void stop() throws IOException {
		if(watchService != null)
			watchService.close();
	}

	/**
	 * Files.walk includes dir itself, so this registers the root as well as a newly created
	 * directory together with any subfolders already inside it; only create and modify events are
	 * requested, never delete.
	 */
	private void register(Path dir) throws IOException {
		try(Stream<Path> dirs = Files.walk(dir)) {
			for(Path d : (Iterable<Path>) dirs.filter(Files::isDirectory)::iterator)
				d.register(watchService, ENTRY_CREATE, ENTRY_MODIFY);
		}
	}

	private void watch() {
		try {
			while(true) {
				WatchKey key = watchService.take();
				Path dir = (Path) key.watchable();
				for(WatchEvent<?> event : key.pollEvents()) {
					// OVERFLOW means events were dropped and it carries no path, so it is skipped;
					// files lost that way are never processed.
					if(event.kind() == OVERFLOW)
						continue;
					Path child = dir.resolve((Path) event.context());
					// A new directory must be registered here or files written into it raise no
					// events; a failure is only logged, so the loop keeps running.
					if(event.kind() == ENTRY_CREATE && Files.isDirectory(child)) {
						try {
							register(child);
						} catch(IOException e) {
							LOGGER.error(e.toString(), e);
						}
					}
					// Both event kinds reach the service, for files and directories alike, and a
					// file can raise a create and then one or more modifies, so the same path may
					// arrive several times.
					fileService.processAlarmFileCreate(event, child);
				}
				// Without a reset the key is never signalled again and its directory goes silent;
				// the validity flag this returns is ignored.
				key.reset();
			}
		} catch(ClosedWatchServiceException | InterruptedException e) {
			// the context is closing
		}
	}
}
