package kr.ixtevio.lib.zoneplayer.service.player.mod;

import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;

/** Base of the player's mods: each keeps per-source state that initVariable() clears. */
public abstract class CompatMod {
	/**
	 * Final, so a mod stays bound to the one player it was created for.
	 */
	protected final DogPlayer player2;

	protected CompatMod(DogPlayer player) {
		this.player2 = player;
	}

	/** Mods without per-source state keep nothing to clear. */
	public void initVariable() {
	}
}
