/*
 * Handles a network state change request by only calling callDownloadWorker from TaskMod, with no
 * queue lookup, status change or notification of its own.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.task;

import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.service.download10.Download10Manager;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Request;

/**
 * 네트워크 상태 변경 시 다운로드 워커에 동작 요청
 */
public class TaskNetworkState extends TaskMod {

	public TaskNetworkState(@NonNull Download10Manager manager, @NonNull Download10Request request) {
		super(manager, request);
	}

	@Override
	public void run() {
		callDownloadWorker();

	}

	@Override
	public String tag() {
		return "TaskNetworkState";
	}
}
