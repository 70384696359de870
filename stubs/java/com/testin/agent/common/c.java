/*
 * Stand-in for the Testin agent's HTTP sender: posts a report body as JSON through Apache
 * HttpClient, with the given timeout in milliseconds. Only plain http is registered: Android's own
 * legacy org.apache.http.conn.ssl classes shadow the ones HttpClient's TLS factory needs.
 */
package com.testin.agent.common;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.io.IOException;

public class c {
	public HttpResponse a(String url, String body, String type, int timeout) throws IOException {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build();
		HttpPost post = new HttpPost(url);
		post.setConfig(config);
		post.setHeader("X-Report-Type", type);
		post.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
		BasicHttpClientConnectionManager connections = new BasicHttpClientConnectionManager(RegistryBuilder
				.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		return HttpClients.custom().setConnectionManager(connections).build().execute(post);
	}
}
