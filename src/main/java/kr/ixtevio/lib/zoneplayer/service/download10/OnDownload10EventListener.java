/*
 * Callback contract for download events. Status changes carry the item, the new and previous
 * status, count metadata and the current item. Progress events carry byte counts and a percent.
 * Errors carry the raw WorkManager Data with a code and a message.
 */
package kr.ixtevio.lib.zoneplayer.service.download10;

import androidx.work.Data;

import kr.ixtevio.lib.zoneplayer.service.database10.data.Download10QueueData;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Metadata;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Status;

public interface OnDownload10EventListener {
	void onChangeStatus(Download10QueueData item, Download10Status status, Download10Status prevstatus, Download10Metadata metadata, Download10QueueData currentItem);
	void onProgress(Download10QueueData item, long current, long total, int percent, Download10QueueData currentItem);
	void onError(Data data, Download10Code code, String message);
}
