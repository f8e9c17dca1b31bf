/*
 * Subclasses GroupSettings without overriding anything, so all its behavior comes from the base
 * class.
 */
package kr.obdafen.middle.player.zoneplayer.settings;

import kr.ixtevio.lib.zoneplayer.service.settings.GroupSettings;

public class CustomGroupId extends GroupSettings {

}
