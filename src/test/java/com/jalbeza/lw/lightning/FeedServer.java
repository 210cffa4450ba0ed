/*
 * Start reads the feed file once, binds the port and registers a single handler that records each
 * request's path and query, then replies 200 with the file's bytes. Stop shuts the server down and
 * clears the field so a later start binds again. Both methods are synchronized on the class,
 * guarding the shared static server.
 */
package com.jalbeza.lw.lightning;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the cross-promotion feed, stubs/crosspromo.json, on 127.0.0.1:8787, where the string
 * url_cross_promo points, for the tests and the start. It keeps the requests that it was sent.
 */
public final class FeedServer {
	/**
	 * Copy-on-write because the server's handler thread adds entries while tests read them.
	 */
	public static final List<String> requests = new CopyOnWriteArrayList<String>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		// A repeated start reuses the running server.
		if (server != null) {
			return;
		}
		final byte[] feed = Files.readAllBytes(Paths.get("stubs/crosspromo.json"));
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8787), 0);
		} catch (BindException e) {
			throw new IOException("Port 8787 is taken: the feed cannot be served", e);
		}
		server.createContext("/crosspromo.json", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, feed.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(feed);
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
