package kr.ixtevio.lib.zoneplayer.util;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Result of HttpUtil.get: status code, content type and body bytes.
 */
public class SimpleHttpResponse {
	private final int httpStatusCode;
	private final String contentType;
	private final byte[] httpResponseBody;

	public SimpleHttpResponse(int httpStatusCode, String contentType, byte[] httpResponseBody) {
		this.httpStatusCode = httpStatusCode;
		this.contentType = contentType;
		this.httpResponseBody = httpResponseBody;
	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getHttpResponseBody() {
		return httpResponseBody;
	}

	/** The body decoded with the Content-Type charset, UTF-8 when none is given; null without a body. */
	public String getHttpResponseBodyAsString() {
		if (httpResponseBody == null) return null;
		return new String(httpResponseBody, charsetOf(contentType));
	}

	static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				String p = part.trim();
				if (p.toLowerCase(Locale.US).startsWith("charset=")) {
					try {
						return Charset.forName(p.substring(8).replace("\"", "").trim());
					} catch (Exception ignored) {
						// unknown charset name: fall back to UTF-8
					}
				}
			}
		}
		return Charset.forName("UTF-8");
	}
}
