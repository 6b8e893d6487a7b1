// Stand-in for the LansaVio push server at https://api.lansavio.com/ (the service that registers devices for push
// messages and sends them). Google's and LansaVio's services can't be reached here, so this answers the client's
// PUTs on 127.0.0.1:443 with the certificate in stubs/push.p12 and keeps what it was sent, for tests to read.
// It commands devices, so it stays plain: no protection of its own.
package com.lansavio.push.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PushServer {

	/** One request as it arrived. */
	public record Request(String method, String path, String appId, String body) {}

	/** What the server was sent since the last start(), oldest first. */
	public static final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());

	/** Endpoints of the push API (the path after the host); register creates, the others answer 200. */
	static final List<String> ENDPOINTS = Arrays.asList("register", "unregister", "debug", "deviceToken/del", "alias", "tag");

	private static HttpsServer server;

	/** Starts the server once per JVM; every call forgets what was received before. */
	public static synchronized void start() {
		received.clear();
		if (server != null) {
			return;
		}
		try {
			listen();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void listen() throws Exception {
		char[] password = "standin".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/push.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ssl));
		s.createContext("/", PushServer::handle);
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
		server = s;
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		received.add(new Request(exchange.getRequestMethod(), path,
				exchange.getRequestHeaders().getFirst("x-lansavio-appid"), body));
		int status;
		if (!exchange.getRequestMethod().equals("PUT")) {
			status = 405;
		} else if (!ENDPOINTS.contains(path)) {
			status = 404;
		} else {
			status = path.equals("register") ? 201 : 200;
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}
}
