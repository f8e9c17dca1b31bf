/*
 * Moves a queue item to REQ_STOP when a stop is requested. After calling the download worker, run
 * looks the item up with REQ_STOP as the target. Unlike deletion, a missing row is only logged and
 * reported as false. Rows already in REQ_STOP or STOPED are left untouched and count as success.
 * Any other status is written as REQ_STOP, and listeners get the re-read row with its new and old
 * status.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.task;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;

import kr.ixtevio.lib.zoneplayer.service.database10.Download10QueueTable;
import kr.ixtevio.lib.zoneplayer.service.database10.data.Download10QueueData;
import kr.ixtevio.lib.zoneplayer.service.download10.Download10Manager;
import kr.ixtevio.lib.zoneplayer.service.download10.Download10Settings;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Request;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Status;

/**
 * 전송 중지 요청
 * 1. 큐 아이템이 이미 중지(요청) 상태가 아닌 경우 전송 중지 요청으로 상태 변경
 * 2. 처리 후 변경 상태 알림
 */
public class TaskReqStop extends TaskMod {

	public TaskReqStop(@NonNull Download10Manager manager, @NonNull Download10Request request) {
		super(manager, request);
	}

	@Override
	public void run() {
		callDownloadWorker();

		getQueueData(getData(), Download10Status.REQ_STOP, new OnChangeStatusCallbackListener() {
			@Override
			public boolean onChangeStatusCallback(Data input, Download10QueueTable queueTable, Download10QueueData queue, Download10Status changeStatus) {
				return onQueueLookup(input, queueTable, queue, changeStatus);
			}
		});
	}

	private boolean onQueueLookup(Data input, Download10QueueTable queueTable, Download10QueueData queue, Download10Status changeStatus) {

		if(queue == null) {
			Log.e(tag(), "Not found queue item for request stop: "+getData().getString("fileName"));
			return false;
		} else {
			switch(queue.status) {
				// Both the pending and the finished stop state return true without writing, so a
				// repeated stop request sends no second notification.
				case REQ_STOP:
				case STOPED:
					Log.w(tag(), "already stop. filename: "+getData().getString("fileName"));
					return true;
				default:
					String siteID = input.getString("siteID");
					String userID = input.getString("userID");
					String fileName = input.getString("fileName");
					// Example: a row in NONE is updated from NONE to REQ_STOP. A failed write
					// returns false before any notification is sent.
					if(!queueTable.updateEnqueueStatus(siteID, userID, fileName, changeStatus, queue.status, false)) {
						Log.e(tag(), "Not update queue item for request stop: " + getData().getString("fileName"));
						return false;
					}
					getManager().sendToOnChangeStatus(queueTable.get(siteID, userID, fileName), changeStatus, queue.status, queueTable.getActiveQueue(Download10Settings.instance().getSiteId()));
					return true;
			}
		}
	}

	@Override
	public String tag() {
		return "TaskReqStop";
	}
}
