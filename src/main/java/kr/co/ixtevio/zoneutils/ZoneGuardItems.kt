package kr.co.ixtevio.zoneutils

/** The blacklist ZoneGuard downloads: a version and the apps/processes to look for. */
data class ZoneGuardItems(
    val version: String = "",
    val items: List<Item>? = null,
) {
    /** One entry: [os] "android", [mode] e.g. "install", [name] matched in package names, [title] shown. */
    data class Item(
        val os: String = "",
        val mode: String = "",
        val name: String = "",
        val title: String = "",
    )
}
