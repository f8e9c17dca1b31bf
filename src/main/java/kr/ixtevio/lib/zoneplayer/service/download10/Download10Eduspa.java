/*
 * Maps a queue row's Download10Status onto the integer state codes 0 to 5 declared here, using
 * whether the row is the currently active download to tell running from waiting.
 */
package kr.ixtevio.lib.zoneplayer.service.download10;

import kr.ixtevio.lib.zoneplayer.service.database10.data.Download10QueueData;

public class Download10Eduspa {

    /*
        0: 해당 파일정보 없음
        1: 다운로드를 시작하지 않음, 대기상태
        2: 다운로드를 진행하다가 중지한 상태
        3: 다운로드 중
        4: 다운로드 실패
        5: 다운로드 완료
    */
    public static final int DEFAULT = 0;
    public static final int QUEUED = 1;
    public static final int PAUSED = 2;
    public static final int PROCESSING = 3;
    public static final int FAILED = 4;
    public static final int COMPLETE = 5;

    /**
     * activeCheck relies on the row equals, so a row counts as active only when its site, user and
     * file name are non-blank and match. Example: an active STOPED row gives PAUSED (2) and any
     * other STOPED row gives QUEUED (1), while REQ_PAUSE and PAUSED give PROCESSING (3) when
     * active. queue and its status must be non-null.
     */
    public static int toEduspaCode(Download10QueueData queue, Download10QueueData activeQueue) {
        boolean activeCheck = activeQueue != null && activeQueue.equals(queue);
        switch (queue.status) {
            case NONE:
            case ENQUEUED:
            case POPED:
            case RUNNING:
                return activeCheck ? PROCESSING : QUEUED;
            case REQ_STOP:
            case STOPED:
                return activeCheck ? PAUSED : QUEUED;
            case REQ_PAUSE:
            case PAUSED:
                return activeCheck ? PROCESSING : QUEUED;
            case COMPLETE:
                return COMPLETE;
            case FAILED:
                return FAILED;
            default:
                return DEFAULT;
        }
    }
}
