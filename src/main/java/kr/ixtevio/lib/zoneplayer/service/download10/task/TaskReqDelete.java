/*
 * Marks a queue item for deletion when a delete request arrives. run calls the download worker
 * first, then looks the item up with REQ_DELETE as the target status. A row that is found moves to
 * REQ_DELETE unless it is already there, and listeners are told the new and old status. When no
 * row exists, one is built from the request data, inserted and given a COMPLETE status. The lookup
 * then runs once more with a handler that gives up instead of inserting again.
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
import kr.ixtevio.lib.zoneplayer.service.download10.parse.ParseDownloadItem;

/**
 * 전송 삭제 요청
 * 1. 큐에 데이터가 있는 경우 삭제 요청으로 상태 변경
 *    데이터가 없는 경우 새로 insert 하고 완료 상태로 변경한 뒤 다시 삭제 요청 처리
 * 2. 처리 후 변경 상태 알림
 */
public class TaskReqDelete extends TaskMod {

	public TaskReqDelete(@NonNull Download10Manager manager, @NonNull Download10Request request) {
		super(manager, request);
	}

	@Override
	public void run() {
		callDownloadWorker();

		// The lookup hands its result to onQueueLookup, where a null row leads to creating the
		// item instead of failing.
		getQueueData(getData(), Download10Status.REQ_DELETE, new OnChangeStatusCallbackListener() {
			@Override
			public boolean onChangeStatusCallback(Data input, Download10QueueTable queueTable, Download10QueueData queue, Download10Status changeStatus) {
				return onQueueLookup(input, queueTable, queue, changeStatus);
			}
		});

	}

	private boolean onQueueLookup(Data input, Download10QueueTable queueTable, Download10QueueData queue, Download10Status changeStatus) {

		if(queue == null) {
			return run_NotFound(queueTable, changeStatus);
		} else {
			return after(input, queueTable, queue, changeStatus);
		}
	}

	/**
	 * Used only for the retry after run_NotFound has inserted a row. A second miss is logged and
	 * ends with false rather than inserting again, so the insert-and-retry cycle happens at most
	 * once per task.
	 */
	private boolean onQueueLookupNotFound(Data input, Download10QueueTable queueTable, Download10QueueData queue, Download10Status changeStatus) {

		if(queue == null) {
			Log.w(tag(), "Not found queue item: "+getData().getString("fileName"));
			return false;
		} else {
			return after(input, queueTable, queue, changeStatus);
		}
	}

	private boolean run_NotFound(Download10QueueTable queueTable, Download10Status changeStatus) {

		Log.w(tag(), "Not found queue item: "+getData().getString("fileName"));

		// The new queue row is rebuilt from the request Data serialized to JSON. If serialization
		// fails, nothing is inserted.
		Data input = getData();
		String json = ParseDownloadItem.dataToJson(input);
		if(json == null){
			Log.e(tag(), "데이타 json 변환 실패.");
			return false;
		}

		String siteID = input.getString("siteID");
		String userID = input.getString("userID");
		String fileName = input.getString("fileName");
		Download10Status status = Download10Status.NONE;

		// 아이템 생성
		if(queueTable.insert2(siteID, userID, fileName, json) == null) {
			Log.e(tag(), "Not insert queue.");
			return false;
		}

		// 상태 업데이트
		if(!queueTable.updateStatus(siteID, userID, fileName, Download10Status.COMPLETE, status)) {
			Log.e(tag(), "Not update queue.");
			return false;
		}
		// 다시 동작
		getQueueData(getData(), Download10Status.REQ_DELETE, new OnChangeStatusCallbackListener() {
			@Override
			public boolean onChangeStatusCallback(Data input, Download10QueueTable queueTable, Download10QueueData queue, Download10Status changeStatus) {
				return onQueueLookupNotFound(input, queueTable, queue, changeStatus);
			}
		});


		return false;
	}

	private boolean after(Data input, Download10QueueTable queueTable, Download10QueueData queue, Download10Status changeStatus) {
		// Example: a row in COMPLETE goes to updateEnqueueStatus with REQ_DELETE as the new status
		// and COMPLETE as the old one, and the manager is then told that REQ_DELETE replaced
		// COMPLETE. A row already in REQ_DELETE returns true with no write, so repeated delete
		// requests send no second notification.
		switch(queue.status) {
			case REQ_DELETE:
				Log.w(tag(), "already delete. filename: "+getData().getString("fileName"));
				return true;
			default:
				String siteID = input.getString("siteID");
				String userID = input.getString("userID");
				String fileName = input.getString("fileName");

				boolean check = false;

				if(!queueTable.updateEnqueueStatus(siteID, userID, fileName, changeStatus, queue.status, check)) {
					Log.e(tag(), "Not update queue item for request delete: " + getData().getString("fileName"));
					return false;
				}

				// The row is read back after the update so listeners get the stored state,
				// together with the active queue for the configured site id.
				getManager().sendToOnChangeStatus(queueTable.get(siteID, userID, fileName), changeStatus, queue.status, queueTable.getActiveQueue(Download10Settings.instance().getSiteId()));
				return true;
		}
	}

	@Override
	public String tag() {
		return "TaskReqDelete";
	}
}
