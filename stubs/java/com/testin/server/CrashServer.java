/*
 * Replacement for the Testin crash server, which can't be had here: it takes the crash reports
 * POSTed to /cpi/crash, keeps each one and answers {"en":0} for a report it could read (a JSON
 * object with a stack trace) and {"en":1} for one it could not. Uses the JDK alone, so it also runs
 * on its own: java stubs/java/com/testin/server/CrashServer.java [port]
 */
package com.testin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashServer {
	private final HttpServer m_server;
	private final List<String> m_reports = new CopyOnWriteArrayList<String>();

	public CrashServer(int port) throws IOException {
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		m_server.createContext("/cpi/crash", this::handle);
	}

	public void start() {
		m_server.start();
	}

	public void stop() {
		m_server.stop(0);
	}

	/** The reports that were read, oldest first. */
	public List<String> getReports() {
		return m_reports;
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 405;
		String answer = "";
		if ("POST".equals(exchange.getRequestMethod())) {
			String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			boolean readable = report.startsWith("{") && report.endsWith("}") && report.contains("\"stack\"");
			if (readable) {
				m_reports.add(report);
				System.out.println("crash report " + m_reports.size() + ": " + report);
			}
			status = 200;
			answer = readable ? "{\"en\":0}" : "{\"en\":1}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		new CrashServer(port).start();
		System.out.println("crash server on http://127.0.0.1:" + port + "/cpi/crash");
	}
}
