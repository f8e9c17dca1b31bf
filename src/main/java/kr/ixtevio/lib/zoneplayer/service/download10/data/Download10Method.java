/*
 * Maps string tags to constants. fromValue compares with equals, so matching is case-sensitive,
 * and a null or unknown tag such as "done" yields NONE.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.data;

public enum Download10Method {
	NONE("NONE"),
	RUNNING("RUNNING"),
	PROGRESS("PROGRESS"),
	COMPLETE("COMPLETE"),
	FAILED("FAILED");



	private String value;

	Download10Method(String value){
		this.value = value;
	}


	public String getValue() {
		return value;
	}


	public static Download10Method fromValue(String value) {
		for(Download10Method item: values()) {
			if(item.value.equals(value)) {
				return item;
			}
		}

		return NONE;
	}
}
