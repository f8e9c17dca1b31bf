// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
	private final String userAgent;

	/**
	 * The transfer listener is dropped, so no bandwidth sample is reported, whereas ExoPlayer
	 * passes it to each data source it creates.
	 */
	public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
		this.userAgent = userAgent;
	}

	@Override
	public DataSource createDataSource() {
		return new DataSource() {
			@Override
			public InputStream open(Uri uri) throws IOException {
				HttpURLConnection connection;
				try {
					connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
					connection.setRequestProperty("User-Agent", userAgent);
					int code = connection.getResponseCode();
					if (code < 200 || code > 299) {
						connection.disconnect();
						throw new HttpDataSource.InvalidResponseCodeException(code, connection.getResponseMessage());
					}
					return connection.getInputStream();
				} catch (HttpDataSource.HttpDataSourceException e) {
					throw e;
				} catch (IOException e) {
					throw new HttpDataSource.HttpDataSourceException("Unable to connect", e);
				}
			}
		};
	}
}
