package kr.ixtevio.lib.zoneplayer.util;

import android.view.View;

/**
 * Android 단말 전역에서 동영상을 다운로드시 실행 되는 클래스
 *
 */
public interface DownloadManagerInterface {
    /**
     * 다운로드 진행상태를 표시할 UI갱신
     *
     * @param message message
     * @param status status
     */
    void handleNotifyStatus(View message, int status, int certCode, String certMessage);

    /**
     * 다운로드 진행상태를 표시할 UI갱신
     *
     * @param view view
     * @param progress progress
     */
    void handleUpdateProgress(View view, int progress);

    /**
     * 파일 정보를 저장할 기능 처리
     *
     * @param downloadFile Download File
     * @param rowId Row ID of the database
     */
    void handleFileInformation(View downloadFile, int rowId);

    /**
     * 다운로드 작업 종료 UI 처리 기능
     */
    void handleEndNotification();

    /**
     * 다운로드 시작짐을 UI에 반영할 기능
     */
    void handleStartDownloadProgress();

    /**
     * 다운로드를 재개 할 기능
     *
     * @param rowId Auto-increment keys of database
     */
    void handleResumeDownload(int rowId);

    /**
     * 다운로드를 중지 할 기능
     */
    void handleStopDownload();

    /**
     * 다음 다운로드를 수행 할 기능
     *
     * @param view view
     */
    void handleNextDownload(int view);

    /**
     * 다운로드 UI뷰를 추가 할 때 실행 할 기능
     *
     * @param view Progress UI
     */
    void handleAddRowView(View view);

    /**
     * Called on the handler thread for MSG_RELEASE_SERVICE_GUARD.
     */
    void handleReleaseServiceGuard();

    /**
     * Called on the handler thread for MSG_RESET_INTENT_INCOMING.
     */
    void handleResetIntentIncoming();
}
