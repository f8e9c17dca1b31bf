/*
 * Keeps every group setting of the parent unchanged, with no overrides.
 */
package app.player.ui;

import kr.ixtevio.lib.zoneplayer.service.settings.GroupSettings;

public final class AppGroupSettings extends GroupSettings {
}
