/*
 * Turns a URL, and for POST a list of name-value pairs, into the response body as a string. The Do
 * methods read, through read, the stream that httpInputStreamGet or httpInputStreamPost returns.
 * Both streams come from open, where a null body means GET and a non-null body, even an empty one,
 * means POST.
 */
package com.valnevan.lpf.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * GET and form POST over HttpURLConnection, in UTF-8; any failure, a status other than 200
 * included, is an IOException.
 */
public class HttpUtil {

	public static String HttpClientDoGet(String url) throws IOException {
		return read(httpInputStreamGet(url));
	}

	public static String HttpClientdoPost(String url, List<NameValuePair> pairs) throws IOException {
		return read(httpInputStreamPost(url, pairs));
	}

	public static InputStream httpInputStreamGet(String url) throws IOException {
		return open(url, null);
	}

	public static InputStream httpInputStreamPost(String url, List<NameValuePair> pairs) throws IOException {
		StringBuilder body = new StringBuilder();
		// Builds a form body of pairs joined by '&' with each name and value URL-encoded; a null
		// value is sent as empty, so a=1 and b=null give "a=1&b=". An empty list gives "", which
		// still makes open send a POST.
		for (NameValuePair pair : pairs) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		return open(url, body.toString());
	}

	private static InputStream open(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(escape(url)).openConnection();
		// Both timeouts are in milliseconds: 10 s to connect and 20 s for each read.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		if (body != null) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Closing the request stream here finishes the body before getResponseCode waits for
			// the reply.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP " + code + " for " + url);
		}
		return connection.getInputStream();
	}

	/**
	 * Percent-encodes the characters that a URL can't hold (spaces, Chinese, quotes) and keeps
	 * the rest, escapes already made included.
	 */
	private static String escape(String url) {
		StringBuilder out = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			// A Java byte of a multi-byte UTF-8 sequence is negative, so masking with 0xff gives
			// its 0-255 value before the range test.
			int c = b & 0xff;
			// Only printable ASCII from 0x21 to 0x7E, less the listed characters, is kept. A space
			// (0x20) becomes %20, and each byte of a Chinese character becomes its own %XX. The
			// '%' sign itself is kept, which is why escapes already in the URL pass through
			// unchanged.
			if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
				out.append((char) c);
			} else {
				out.append('%').append(String.format("%02X", c));
			}
		}
		return out.toString();
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = stream.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The body is decoded only once all bytes are collected, so a multi-byte character
			// that is split across two 8192-byte reads still decodes correctly.
			return out.toString("UTF-8");
		}
	}
}
