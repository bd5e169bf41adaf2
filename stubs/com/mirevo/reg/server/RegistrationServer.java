/*
 * Stand-in for the vendor's registration server, which is not rebuilt. It listens on localhost and
 * answers every registration with a refusal: it gives no registration code. RegisterAPI.doRegister
 * finds it through reghost.ini in the install root (see stubs/reghost.ini).
 */
package com.mirevo.reg.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class RegistrationServer {
	/** The line every registration is answered with. */
	public static final String REFUSAL = "REFUSED: no registration is given here";

	/** Starts the server on localhost at the port (0: any free port; see getAddress()). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/servlets/jregister", exchange -> {
			byte[] answer = (REFUSAL + "\r\n").getBytes(StandardCharsets.US_ASCII);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return server;
	}

	/** Usage: RegistrationServer [port], port 8080 by default as stubs/reghost.ini says. */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Registration stand-in at http://localhost:" + server.getAddress().getPort() + "/servlets/jregister/config");
	}
}
