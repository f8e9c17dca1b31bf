package kr.ixtevio.lib.zoneplayer.util;

/**
 * Result of HttpUtil.get2 (OkHttp): status code, content type and body bytes.
 */
public class OkHttpResponse {
	private final int httpStatusCode;
	private final String contentType;
	private final byte[] httpResponseBody;

	public OkHttpResponse(int httpStatusCode, String contentType, byte[] httpResponseBody) {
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

	public String getHttpResponseBodyAsString() {
		if (httpResponseBody == null) return null;
		return new String(httpResponseBody, SimpleHttpResponse.charsetOf(contentType));
	}
}
