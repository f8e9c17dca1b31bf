package kr.ixtevio.lib.zoneplayer.service.download10.data;

/**
 * Counters describing the queue state that accompany a status change.
 */
public class Download10Metadata {

	//현재 다운로드 중인 개수
	public int downloadingSize = 0;

	// 실제 다운로드큐에 등록되어 있는 작업 수
	public int downloadQueueSize = 0;

	//다운로드 완료된 작업 수
	public int downloadFinishSize = 0;
}
