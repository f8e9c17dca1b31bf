// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class DefaultHttpDataSource implements HttpDataSource {
	private final Map<String, String> requestProperties;

	private DefaultHttpDataSource(Map<String, String> requestProperties) {
		this.requestProperties = requestProperties;
	}

	/**
	 * ExoPlayer's open takes a DataSpec and returns a length; this stub reads no byte range and
	 * hands back the whole response body as a stream.
	 */
	@Override
	public InputStream open(Uri uri) throws IOException {
		HttpURLConnection connection;
		try {
			connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
			for (Map.Entry<String, String> e : requestProperties.entrySet()) {
				connection.setRequestProperty(e.getKey(), e.getValue());
			}
			int code = connection.getResponseCode();
			if (code < 200 || code > 299) {
				connection.disconnect();
				throw new InvalidResponseCodeException(code, connection.getResponseMessage());
			}
			return connection.getInputStream();
		} catch (HttpDataSourceException e) {
			throw e;
		} catch (IOException e) {
			throw new HttpDataSourceException("Unable to connect", e);
		}
	}

	public static final class Factory implements DataSource.Factory {
		private final Map<String, String> requestProperties = new HashMap<>();

		public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
			requestProperties.clear();
			requestProperties.putAll(defaultRequestProperties);
			return this;
		}

		@Override
		public DefaultHttpDataSource createDataSource() {
			return new DefaultHttpDataSource(new HashMap<>(requestProperties));
		}
	}
}
