/*
 * Download states stored as integers: 0-10 for queue and request states and 8001-8005 for the P_
 * group. fromValue returns NONE (0) for unknown values, so -1 decodes to NONE. getStringValue
 * gives the decimal text, for example "8005".
 */
package kr.ixtevio.lib.zoneplayer.service.download10.data;

public enum Download10Status {
	NONE(0),						//DB 에 등록되지 않은 상태
	ENQUEUED(1),
	POPED(2),
	RUNNING(3),
	COMPLETE(4),
	FAILED(5),
	STOPED(6),
	PAUSED(7),
	REQ_STOP(8),
	REQ_PAUSE(9),
	REQ_DELETE(10),

	P_START_SERVICE(8001),
	P_CONT_DOWNLOAD(8002),
	P_DISABLE_DOWNLOAD(8003),
	P_ENABLE_DOWNLOAD(8004),
	P_DELETED(8005);

	private int value;

	Download10Status(int _value){
		this.value = _value;
	}

	public int getValue() {
		return value;
	}

	public String getStringValue(){
		return value + "";
	}

	public static Download10Status fromValue(int _value) {
		for(Download10Status item : values()) {
			if(item.value == _value) {
				return item;
			}
		}

		return NONE;
	}



}
