// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface HttpDataSource extends DataSource {
	class HttpDataSourceException extends IOException {
		public HttpDataSourceException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	final class InvalidResponseCodeException extends HttpDataSourceException {
		public final int responseCode;

		public InvalidResponseCodeException(int responseCode, String message) {
			super("Response code: " + responseCode + (message == null ? "" : " " + message), null);
			this.responseCode = responseCode;
		}
	}
}
