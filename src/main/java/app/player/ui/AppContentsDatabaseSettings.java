/*
 * Supplies the contents database settings by passing the schema version to the parent and choosing
 * the EBS upgrade type.
 */
package app.player.ui;

import kr.ixtevio.lib.zoneplayer.service.settings.ContentsDatabaseSettings;

public final class AppContentsDatabaseSettings extends ContentsDatabaseSettings {
	
	public AppContentsDatabaseSettings(int databaseVersion) {
		super(databaseVersion);
	}

	@Override
	public onUpgradeDatabaseType getonUpgradeDatabaseType() {
		return onUpgradeDatabaseType.EBS;
	}
	
}
