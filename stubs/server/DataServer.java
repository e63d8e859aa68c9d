// A stand-in for the SDK's data server, which can't be had here. Start: java stubs/server/DataServer.java 8080
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class DataServer {
	public final HttpServer httpServer;
	public final List<String> records = new CopyOnWriteArrayList<>();
	public volatile String config = "{}";

	public DataServer(int port) throws IOException {
		httpServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		httpServer.createContext("/v1/config", exchange -> {
			if ("PUT".equals(exchange.getRequestMethod())) {
				config = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			}
			answer(exchange, config);
		});
		httpServer.createContext("/v1/data", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			records.add(body);
			System.out.println(body);
			answer(exchange, "{}");
		});
		httpServer.start();
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		new DataServer(Integer.parseInt(args[0]));
	}
}
