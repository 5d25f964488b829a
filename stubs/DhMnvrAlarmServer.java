/*
 * Stand-in for the platform's dh-mvnr alarm service: saves each posted picture as
 * <folder>/<deviceId>/<fileName>. Run: java stubs/DhMnvrAlarmServer.java [port] [folder]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.Base64;
import java.util.regex.*;

public class DhMnvrAlarmServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		Path folder = Paths.get(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/dh-mvnr-alarms").toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/device/dh/mnvr/alarm/process", exchange -> process(exchange, folder));
		server.start();
		System.out.println("dh-mvnr stand-in on localhost:" + port + ", saving to " + folder);
	}

	private static void process(HttpExchange exchange, Path folder) throws IOException {
		int status = 200;
		String answer;
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] picture = Base64.getDecoder().decode(field(body, "data"));
			Path file = folder.resolve(field(body, "deviceId")).resolve(field(body, "fileName")).normalize();
			if(!folder.equals(file.getParent().getParent()))
				throw new IllegalArgumentException("bad deviceId or fileName");
			Files.createDirectories(file.getParent());
			Files.write(file, picture);
			answer = "{\"code\":0,\"message\":\"saved\",\"data\":" + quote(file.toString()) + "}";
		} catch(Exception e) {
			status = 400;
			answer = "{\"code\":" + status + ",\"message\":" + quote(e.toString()) + "}";
		}
		System.out.println(answer);
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
		if(!m.find())
			throw new IllegalArgumentException("missing " + name);
		return m.group(1);
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
