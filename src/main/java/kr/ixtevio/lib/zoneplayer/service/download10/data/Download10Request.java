/*
 * Immutable pairing of a requested status with the WorkManager Data that goes with it; neither may
 * be null.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.data;

import androidx.annotation.NonNull;
import androidx.work.Data;

public class Download10Request {
	public final Download10Status requestType;
	public final Data data;

	public Download10Request(@NonNull Download10Status type, @NonNull Data data) {
		this.requestType = type;
		this.data = data;
	}
}
