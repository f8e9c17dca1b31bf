package kr.ixtevio.lib.zoneplayer.service.state.lms;

/**
 * Progress report mode sent to the LMS and auth servers ("mode"/"status" parameters).
 */
public enum LmsMode {
	START("start"),
	PLAY("play"),
	END("end"),
	CLOSE("close");

	/**
	 * This is the string sent to the servers. Renaming a constant does not change it, but editing
	 * the string does.
	 */
	private final String value;

	LmsMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
