package kr.co.ixtevio.ebsutils.camera.constant

/**
 * 테마 종류
 *
 * @property raw 테마의 기준 필드
 */
enum class ThemeType(val raw: String) {
    /**
     * 지정되지 않은 타입
     */
    NONE("\u0000"),

    /**
     * 기본 테마 타입
     */
    LIGHT("LIGHT"),

    /**
     * 다크 테마 타입
     */
    DARK("DARK");

    /**
     * fromRaw falls back to NONE for any unmatched raw, so callers never get null; a null
     * ThemeType in ofUserAgentString is sent as LIGHT, giving " EbsiTheme/LIGHT" with its leading
     * space.
     */
    companion object {
        /**
         * [raw] 필드로 일치하는 theme type 을 반환한다
         *
         */
        fun fromRaw(raw: String) = values().toList().find { themeType -> themeType.raw == raw } ?: NONE
    }
}

/**
 * 다크모드의 [Boolean] 값을 [ThemeType] 로 변환한다.
 */
val Boolean?.ofThemeType: ThemeType
    get() = if (this == true) ThemeType.DARK else ThemeType.LIGHT

/**
 * [ThemeType.DARK] 여부를 [Boolean] 로 반환한다.
 */
val ThemeType?.ofBoolean: Boolean
    get() = (this == ThemeType.DARK)

/**
 * 테마 값을 UserAgent 용 문자열로 변환한다.
 */
val ThemeType?.ofUserAgentString: String
    get() = " EbsiTheme/" + (this?.raw ?: ThemeType.LIGHT.raw)
