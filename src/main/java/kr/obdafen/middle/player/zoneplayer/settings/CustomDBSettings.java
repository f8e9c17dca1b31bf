/*
 * Passes the database version to ContentsDatabaseSettings and answers EBS when the base asks for
 * its upgrade type.
 */
package kr.obdafen.middle.player.zoneplayer.settings;

import kr.ixtevio.lib.zoneplayer.service.settings.ContentsDatabaseSettings;

public class CustomDBSettings extends ContentsDatabaseSettings {


	public CustomDBSettings(int newVersion) {
		super(newVersion);
	}

	@Override
	public onUpgradeDatabaseType getonUpgradeDatabaseType(){
		return onUpgradeDatabaseType.EBS;
	}
}
