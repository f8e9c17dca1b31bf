// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2.upstream;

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
			// Unlike ExoPlayer's, the message also carries the reason.
			super("Response code: " + responseCode + (message == null ? "" : " " + message), null);
			this.responseCode = responseCode;
		}
	}
}
