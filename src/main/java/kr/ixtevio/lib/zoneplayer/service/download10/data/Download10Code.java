/*
 * Numeric codes carried by download results and errors, each constant bound to a fixed integer.
 * The values are sparse (0-2, 101-103, 206-207, 301-305, 403, 501-503, 601-605, 651-656, 901-905),
 * so lookups go through fromValue rather than ordinal.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.data;

public enum Download10Code {
	NONE(-1),
	OK(0),
	E_STOPED_WORKER(1),
	E_NETWORK_TIMEOUT(2),
	E_LIMIT_WORKER_SIZE(101),
	E_DISABLE_NETWORK(102),
	E_DISABLE_AIRPLANE(103),
	E_DISMATCH_STATUS(206),
	E_LIMIT_RETRY_COUNT(207),

	E_DB_INSERT(301),
	E_DB_NOT_FOUND(302),
	E_DB_UPDATE_UUID(303),
	E_DB_UPDATE_STATUS(304),
	E_DB_UPDATE_CONTENTS(305),
	E_DATA_TO_JSON(403),
	E_NONE_BASE_DATA(501),
	E_NONE_SITE_ID(502),
	E_NONE_USER_ID(503),
	E_CERTIFICATE_NO_INPUT_DATA(601),
	E_CERTIFICATE_CUSTOMER_ERROR(602),
	E_CERTIFICATE_AUTH_DEVICE(603),
	E_CERTIFICATE(604),
	E_MAKE_CERTIFICATE(605),
	E_CREATE_FILE_OBJECT(651),
	E_VIRTUAL_MEDIA_URL(652),
	E_NETWORK_CONNECTION(653),
	E_NETWORK_SETTING(654),
	E_NOT_FOUND_FILE_SIZE(655),
	E_DIFF_FILE_SIZE(656),
	FATAL_SECURITY_EXCEPTION(901),
	FATAL_FAILED_MKDIR(902),
	FATAL_NO_SAVE_CERTIFICATION(903),
	FATAL_NOT_ENOUGH_SPACE(904),

	FATAL_NO_SAVE_FILE(905);

	private int value;

	Download10Code(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Scans all constants linearly. An unmatched integer such as 200 returns NONE (-1) instead of
	 * throwing.
	 */
	public static Download10Code fromValue(int value) {
		for(Download10Code item : values()) {
			if(item.value == value) {
				return item;
			}
		}

		return NONE;
	}
}
