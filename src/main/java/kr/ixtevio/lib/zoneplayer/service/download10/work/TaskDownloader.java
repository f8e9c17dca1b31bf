/*
 * Runs one queue item's download on its own thread. Once the owning TaskWorker accepts it through
 * onRunningDownloader, the thread sets up a notification channel and foreground info, then runs
 * Download10MainWorker to completion. It then closes the notification and stores the result under
 * a lock, where the worker reads it through getThreadResult and isWillBeFinish. Modules registered
 * during the run are closed at the end in every case. Progress reports are throttled before they
 * update the foreground notification and are forwarded to the TaskWorker.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.work;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ForegroundInfo;

import java.util.ArrayList;
import java.util.List;

import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.service.database10.DatabaseManager10;
import kr.ixtevio.lib.zoneplayer.service.database10.Download10QueueTable;
import kr.ixtevio.lib.zoneplayer.service.database10.data.Download10QueueData;
import kr.ixtevio.lib.zoneplayer.service.download10.Download10Settings;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.parse.ParseDownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download10.service.Download10MainWorker;
import kr.ixtevio.lib.zoneplayer.service.download10.service.Download10Mod;

import app.core.StringUtils;

/**
 * 큐 아이템 하나의 다운로드를 수행하는 스레드
 */
public class TaskDownloader extends Thread {
	public static final String TAG = "TaskDownloader";
	private static boolean iserror;

	private TaskWorker taskWorker;
	private final Download10QueueData queue;
	private ZoneDownloadReqData reqData;
	private LibZoneDRM mDRM;
	private Download10Result threadResult = null;
	/**
	 * Guards threadResult. Other threads read it through getThreadResult and isWillBeFinish, while
	 * this thread writes it at the end of a run.
	 */
	private final Object safeWillbeFinishLock = new Object();

	/**
	 * State of the last progress update sent. onContentsProgress compares against these to drop
	 * repeats and to limit updates to one per second.
	 */
	private long lastCurrent = 0;
	private long lastTotal = 0;
	private int  lastPercent = 0;
	private long lastTime = 0;

	/**
	 * Modules registered during the download through addModule. closeModules closes them in the
	 * order they were added once the run ends.
	 */
	private List<Download10Mod> mods = new ArrayList<>();


	public TaskDownloader(TaskWorker taskWorker, Download10QueueData queueData) {
		this.taskWorker = taskWorker;
		this.queue = queueData;
		// The request data is parsed from the queue row once, when the thread object is built, not
		// when it starts.
		this.reqData = new ParseDownloadItem().parse(queueData.toData());
		mDRM = new LibZoneDRM(taskWorker.getApplicationContext());

		lastCurrent = 0;
		lastTotal = 0;
		lastPercent = 0;
		lastTime = 0;
	}

	@Override
	public void run() {
		runReal();
	}
	
	private void runTest() {
		Download10QueueTable queueTable = DatabaseManager10.getDownloadQueueTable(getContext());
		if(taskWorker.onRunningDownloader(this)) {
			Download10Settings.instance().createNotificationChannel(taskWorker.getApplicationContext(), queueTable.get(getQueue()));
			ForegroundInfo r = Download10Settings.instance().createForegroundInfo(taskWorker.getApplicationContext(), queueTable.get(getQueue()), 0);
			taskWorker.setForegroundAsync(r);
			try {
				Thread.sleep(1000 * 5);
			} catch(InterruptedException e) {
			}

			Download10Result result = new Download10Result(queue, Download10Code.FATAL_SECURITY_EXCEPTION, "FATAL_SECURITY_EXCEPTION");
			Download10Settings.instance().closeNotification(taskWorker.getApplicationContext(), queueTable.get(getQueue()));
			synchronized(safeWillbeFinishLock) {
				threadResult = result;
			}
		}
		closeModules();
	}

	private void runReal() {
		Download10QueueTable table = DatabaseManager10.getDownloadQueueTable(getContext());
		// If the TaskWorker declines this downloader, no notification, download or result happens.
		// threadResult stays null and only closeModules runs.
		if(taskWorker.onRunningDownloader(this)) {
			Download10Settings.instance().createNotificationChannel(taskWorker.getApplicationContext(), getQueue());
			ForegroundInfo r = Download10Settings.instance().createForegroundInfo(taskWorker.getApplicationContext(), table.get(getQueue()), 0);
			taskWorker.setForegroundAsync(r);
			// Download10MainWorker 생성 후 실행
			Download10Result result = new Download10MainWorker(this).fork();

			Download10QueueData q = getQueue();
			// Re-reads the row by the configured site id, user and file name so the notification
			// is closed using the state stored after the download.
			q = table.get(Download10Settings.instance().getSiteId(), q.userId, q.fileName);
			Download10Settings.instance().closeNotification(taskWorker.getApplicationContext(), q);
			synchronized(safeWillbeFinishLock) {
				threadResult = result;
			}
		}
		closeModules();
		Log.v(TAG, "TaskDownloader Finished workStep2...");
	}

	private void workStep1() {
		int cnt = 0;
		while(true) {
			try {
				Thread.sleep(5 * 1000);
			} catch (InterruptedException e) {
				break;
			}

			try {
				Log.v(TAG, "TaskDownloader download workStep2...");
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

			Log.v(TAG, " download workStep2...");
			if(isStopped()) {
				break;
			}
			cnt++;
			if(cnt > 1) {
				break;
			}
		}
	}



	public void addModule(Download10Mod drmModule) {
		mods.add(drmModule);
	}

	public void closeModules() {
		Download10Mod r;
		for(int i = 0; i < mods.size(); i ++) {
			r = mods.get(i);
			r.close();
		}
	}


	/**
	 * Overloads rather than overrides Object.equals. Two items match on site id and file name
	 * alone, and a blank site id or file name on the argument never matches.
	 */
	public boolean equals(@NonNull Download10QueueData queue) {
		return StringUtils.isNotBlank(queue.siteId) &&
				StringUtils.isNotBlank(queue.fileName) &&
				queue.siteId.equals(this.queue.siteId) &&
				queue.fileName.equals(this.queue.fileName);
	}

	public Context getContext() {
		return taskWorker.getApplicationContext();
	}

	public LibZoneDRM getLibZoneDRM() {
		return mDRM;
	}

	public Download10QueueData getQueue() {
		return queue;
	}

	public ZoneDownloadReqData getReqData() {
		return reqData;
	}

	public Download10Result getThreadResult() {
		synchronized(safeWillbeFinishLock) {
			return threadResult;
		}
	}

	/**
	 * Reports the thread's interrupt flag without clearing it, so the download code can poll it
	 * repeatedly.
	 */
	public boolean isStopped() {
		synchronized(safeWillbeFinishLock) {
			return isInterrupted();
		}
	}

	/**
	 * True once a result is stored or once the thread has ended. The second case also covers a run
	 * the TaskWorker declined, which never sets a result.
	 */
	public boolean isWillBeFinish() {
		synchronized(safeWillbeFinishLock) {
			return threadResult != null || !isAlive();
		}
	}

	/**
	 * Example: current 512 of total 1024 gives 50%. It is sent only if current or total changed,
	 * the percent differs from the last one sent, and at least 1000 ms have passed since the
	 * previous send; the first send has no time limit. Because lastPercent starts at 0, a 0%
	 * report is never sent.
	 */
	public void onContentsProgress(long current, long total, String localPathFile) {
		if(lastCurrent == current && lastTotal == total) return;
		int percent = (int)Math.round((double)current / total * 100);
		if(lastPercent == percent) return;
		long currentTime = System.currentTimeMillis();
		if(lastTime != 0) {
			if(currentTime - lastTime < 1000) {
				return;
			}
		}

		lastCurrent = current;
		lastTotal = total;
		lastPercent = percent;
		lastTime = currentTime;

		// The local file path is stored on the shared queue object before the notification and the
		// TaskWorker callback read it.
		getQueue().localFile = localPathFile;
		ForegroundInfo r = Download10Settings.instance().createForegroundInfo(taskWorker.getApplicationContext(), getQueue(), percent);
		taskWorker.setForegroundAsync(r);
		taskWorker.onContentsProgress(getQueue(), current, total, percent);
	}
}
