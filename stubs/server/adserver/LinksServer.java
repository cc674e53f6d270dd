/*
 * Stand-in for the more-apps links server (http://adserver.example/frontpage/links.php), an ad
 * service that can't be had here. It listens on 127.0.0.1 port 80 and answers each POST to
 * /frontpage/links.php with the {"data":[...]} body it was given, keeping the form last posted.
 * By hand: java stubs/server/adserver/LinksServer.java FILE.json
 */
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class LinksServer {
	private final HttpServer server;
	private volatile String posted;

	public LinksServer(String body) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/frontpage/links.php", exchange -> {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				exchange.close();
				return;
			}
			posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	public String posted() {
		return posted;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new LinksServer(Files.readString(Path.of(args[0])));
		System.out.println("Links server on 127.0.0.1:80");
	}
}
