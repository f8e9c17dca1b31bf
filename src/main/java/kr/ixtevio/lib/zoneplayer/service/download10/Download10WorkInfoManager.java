/*
 * Watches WorkManager jobs tagged DOWNLOAD10_TAG and turns their progress and output Data into
 * status and progress callbacks on the owning Download10Manager. start() registers an observer,
 * and each emitted list is walked one WorkInfo at a time. A finished job is handled at most once,
 * tracked by id in a shared set, while a running job is handled on every progress update. A method
 * key in the Data picks changeProgress or changeStatus. Both look up the queue row and forward it
 * together with the active queue for the configured site.
 */
package kr.ixtevio.lib.zoneplayer.service.download10;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import kr.ixtevio.lib.zoneplayer.service.database10.DatabaseManager10;
import kr.ixtevio.lib.zoneplayer.service.database10.Download10QueueTable;
import kr.ixtevio.lib.zoneplayer.service.database10.data.Download10QueueData;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Status;

import app.core.StringUtils;

public class Download10WorkInfoManager {
	public final static String TAG = "Download10WorkInfoManager";
	private
	Download10Manager manager = null;
	/**
	 * Ids of finished work that have already been dispatched. The set is guarded by synchronizing
	 * on itself in onUpdateWorkInfo, because observer callbacks and direct public calls can both
	 * reach it.
	 */
	private final HashSet<UUID> handledUUIDs;

	public Download10WorkInfoManager(@NonNull Download10Manager manager) {
		handledUUIDs = new HashSet<>();
		this.manager = manager;
	}

	/**
	 * Call this once after construction. observeForever has no lifecycle owner, so updates keep
	 * arriving; LiveData requires it to be called on the main thread.
	 */
	public void start() {
		// WorkInfos of the download work (TaskWorker is enqueued with this tag)
		LiveData<List<WorkInfo>> liveData = WorkManager.getInstance(manager.getContext()).getWorkInfosByTagLiveData("DOWNLOAD10_TAG");
		liveData.observeForever(list -> dispatchWorkInfoList(Download10WorkInfoManager.this, list));
	}

	public static void dispatchWorkInfoList(Download10WorkInfoManager mgr, List<WorkInfo> list) {
		mgr.handleWorkInfoList(list);
	}

	/**
	 * Null entries are skipped. An exception from one entry is printed, and the rest of the list
	 * is still processed.
	 */
	private void handleWorkInfoList(List<WorkInfo> list) {
		for(WorkInfo info : list) {
			if(info != null) {
				try {
					onUpdateWorkInfo(info);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A missing or non-Integer status or prevStatus stays -1, which fromValue maps to NONE. For
	 * P_DELETED, the item is rebuilt by parsing the "contents" string in the Data instead of
	 * reading the table. Every other status reads the row by site, user and file name; for
	 * example, status 4 yields COMPLETE.
	 */
	private void changeStatus(Data data) {
		String site = data.getString("siteID");
		String user = data.getString("userID");
		String name = data.getString("fileName");
		int nCurrStatus = -1;
		int nPrevStatus = -1;

		// Reading through getKeyValueMap with instanceof means a value of the wrong type falls
		// back to the default instead of throwing.
		Object currStatusValue = data.getKeyValueMap().get("status");
		if((currStatusValue instanceof Integer)) {
			nCurrStatus = (Integer) currStatusValue;
		}
		Object prevStatusValue = data.getKeyValueMap().get("prevStatus");
		if((prevStatusValue instanceof Integer)) {
			nPrevStatus = (Integer) prevStatusValue;
		}

		Download10Status currStatus = Download10Status.fromValue(nCurrStatus);
		Download10Status prevStatus = Download10Status.fromValue(nPrevStatus);
		Download10QueueTable table = DatabaseManager10.getDownloadQueueTable(manager.getContext());

		Download10QueueData queue;

		if(currStatus == Download10Status.P_DELETED) {
			String q = data.getString("contents");
			queue = Download10QueueData.parse(q);
			queue.status = currStatus;
		} else {
			queue = table.get(site, user, name);
		}

		// The active queue is fetched for the site id in Download10Settings, not the site carried
		// in the Data.
		Download10QueueData lists = table.getActiveQueue( Download10Settings.instance().getSiteId() );
		manager.sendToOnChangeStatus(queue, currStatus, prevStatus, lists);
	}

	/**
	 * CURRENT and TOTAL must be Long values and PERCENT must be an Integer; otherwise each stays
	 * 0. The numbers are copied onto the loaded row object only for the callback and are not
	 * written back to the table here.
	 */
	public void changeProgress(Data data) {

		String site = data.getString("siteID");
		String user = data.getString("userID");
		String name = data.getString("fileName");
		long current = 0;
		long total = 0;
		int percent = 0;

		Object currentValue = data.getKeyValueMap().get("CURRENT");
		if(currentValue instanceof  Long)
			current = (Long) currentValue;

		Object totalValue = data.getKeyValueMap().get("TOTAL");
		if(totalValue instanceof  Long)
			total = (Long) totalValue;

		Object percentValue = data.getKeyValueMap().get("PERCENT");
		if(percentValue instanceof  Integer)
			percent = (Integer) percentValue;

		Download10QueueTable table = DatabaseManager10.getDownloadQueueTable(manager.getContext());
		Download10QueueData queue =	table.get(site, user, name);



		// If no row matches, the update is logged and dropped, and the listener gets no progress
		// call.
		if(queue == null) {
			StringBuilder sb = new StringBuilder();
			sb.append("onchangeprogress: Not found db item. ");
			sb.append(", ").append(current);
			sb.append(total);
			sb.append(", ").append(percent);
			sb.append("%, ").append(name);
			Log.e(TAG, sb.toString());

			return;
		}

		queue.currentBytes = current;
		queue.totalBytes = total;
		queue.percent = percent;

		Download10QueueData lists = table.getActiveQueue( Download10Settings.instance().getSiteId() );
		manager.sendToOnProgress(queue, current, total, percent, lists);
	}

	/**
	 * SUCCEEDED and FAILED read the output Data, RUNNING reads the progress Data, and CANCELLED is
	 * only logged. Any other state leaves data null, so nothing is dispatched.
	 */
	public void onUpdateWorkInfo(@NonNull WorkInfo workInfo) {
		WorkInfo.State workState = workInfo.getState();
		UUID id = workInfo.getId();

		//🔒 중복 처리 방지
		synchronized (handledUUIDs) {
			// Only finished states are deduplicated. Repeated RUNNING updates for the same id all
			// pass through.
			if(workState.isFinished()) {
				if(handledUUIDs.contains(id)) {
					Log.w(TAG, "중복 방지: id: " + id);
					return; // 이미 처리된 UUID
				}

				handledUUIDs.add(id);
			}
		}

		Data data = null;

		switch(workState){
			case SUCCEEDED:
			case FAILED:
				data = workInfo.getOutputData();
				break;

			case RUNNING:
				data = workInfo.getProgress();
				break;

			case CANCELLED:
				Log.v(TAG, "CANCELLED: " + workInfo.getId());
				break;
		}

		if(data != null){
			String sMethod = data.getString("DOWNLOAD_QUEUE_METHOD");
			Log.w(TAG, "작업상태, smethod: " + sMethod + ", " + id);

			// A blank method is ignored, and methods other than PROGRESS and STATUS match no case.
			if(StringUtils.isNotBlank(sMethod)) {
				Download10Manager.Method method = Download10Manager.Method.fromValue(sMethod);

				switch (method) {
					case PROGRESS:
						changeProgress(data);
						break;
					case STATUS:
						changeStatus(data);
						break;
				}
			}
		}
	}
}
