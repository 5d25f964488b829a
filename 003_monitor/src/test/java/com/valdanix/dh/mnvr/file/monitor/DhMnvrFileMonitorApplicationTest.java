/*
 * Boots the whole monitor application against a temporary directory and a local HTTP server that
 * stands in for the alarm endpoint. It then checks three paths: a picture written under an Alarm
 * folder is posted as JSON, a 500 answer from the endpoint turns into a fallback Result, and
 * startup without monitorDirectory fails. The fake server records every posted body in a shared
 * queue and answers with the status held in a static field that the tests set.
 */
package com.valdanix.dh.mnvr.file.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import com.valdanix.device.data.dto.MultimediaData;
import com.valdanix.dh.mnvr.alarm.api.IExternalAlarmService;
import com.valdanix.dto.Result;
import com.valdanix.platform.error.ErrorCode;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest
class DhMnvrFileMonitorApplicationTest {

	/**
	 * Static so the property source below can read it before the Spring context is built.
	 */
	@TempDir
	static Path monitorDirectory;

	static final BlockingQueue<Map<?, ?>> received = new LinkedBlockingQueue<>();

	/**
	 * Volatile because the server's handler thread reads it while a test thread may set it.
	 */
	static volatile int status = 200;

	@Autowired
	IExternalAlarmService alarmService;

	/**
	 * Runs before the context starts; binding to port 0 lets the system pick a free port, which is
	 * then handed to the client through the ribbon server list.
	 */
	@DynamicPropertySource
	static void properties(DynamicPropertyRegistry registry) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/device/dh/mnvr/alarm/process", exchange -> {
			// Each request body is parsed as JSON into a map and queued for the test to inspect.
			received.add(new ObjectMapper().readValue(exchange.getRequestBody(), Map.class));
			// A length of -1 sends the status with no response body.
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		registry.add("monitorDirectory", monitorDirectory::toString);
		registry.add("dh-mvnr.ribbon.listOfServers", () -> "localhost:" + server.getAddress().getPort());
	}

	@Test
	void alarmPictureIsForwarded() throws Exception {
		Path alarm = Files.createDirectories(monitorDirectory.resolve("device1/Alarm"));
		Path other = Files.createDirectories(monitorDirectory.resolve("device1/Other"));
		// Gives the watch thread time to register the two new folders, since files written before
		// that raise no events in them.
		Thread.sleep(1000);
		byte[] picture = {(byte) 0xff, (byte) 0xd8, 0, 1, 2, 3, 4};
		// Written first so that a forwarded file from Other could reach the queue ahead of the
		// Alarm one and fail the asserts; the expected device id C12 is the third dash-separated
		// part of the Alarm file's name.
		Files.write(other.resolve("a-b-D34-x.jpg"), picture);
		Files.write(alarm.resolve("a-b-C12-x.jpg"), picture);

		// Waits up to 20 seconds; if nothing arrives, body is null and the next line fails with a
		// NullPointerException rather than an assertion message.
		Map<?, ?> body = received.poll(20, TimeUnit.SECONDS);
		assertEquals("C12", body.get("deviceId"));
		assertEquals("a-b-C12-x.jpg", body.get("fileName"));
		assertEquals(Base64.getEncoder().encodeToString(picture), body.get("data"));
	}

	@Test
	void serviceErrorGivesFallbackResult() {
		status = 500;
		// An empty MultimediaData is enough here, since only the error result is checked.
		Result<?> result = alarmService.process(new MultimediaData());
		// The failed request still reached the fake server, so its body is removed to leave the
		// queue empty for the other tests.
		received.clear();
		assertEquals(ErrorCode.API_ERROR.getCode(), result.getCode());
		assertTrue(result.getMessage().contains("500"));
	}

	@Test
	void startFailsWithoutMonitorDirectory() {
		// Port 0 keeps this second application from clashing with the test context's server port;
		// no monitorDirectory is supplied, so startup must fail with a message that names that
		// property.
		Exception e = assertThrows(Exception.class, () -> DhMnvrFileMonitorApplication.main(new String[] {"--server.port=0"}));
		assertTrue(e.getMessage().contains("'monitorDirectory'"));
	}
}
