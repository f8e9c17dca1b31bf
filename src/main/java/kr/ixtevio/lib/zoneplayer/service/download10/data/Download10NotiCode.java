/*
 * Three notification codes bound to 0, 1 and 2. fromValue returns NONE for any other integer, as
 * well as for 0.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.data;

public enum Download10NotiCode {
	NONE(0),
	CLOSE(1),
	NO_CLOSE(2);

	private int value;

	Download10NotiCode(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static Download10NotiCode fromValue(int value) {
		for(Download10NotiCode item : values()) {
			if(item.value == value) {
				return item;
			}
		}

		return NONE;
	}

}
