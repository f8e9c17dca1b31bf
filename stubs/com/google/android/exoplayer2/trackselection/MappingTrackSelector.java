// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector {
	public static final class MappedTrackInfo {
		private final TrackGroupArray[] rendererTrackGroups;

		public MappedTrackInfo(TrackGroupArray[] rendererTrackGroups) {
			this.rendererTrackGroups = rendererTrackGroups;
		}

		public TrackGroupArray getTrackGroups(int rendererIndex) {
			return rendererTrackGroups[rendererIndex];
		}
	}

	private MappedTrackInfo currentMappedTrackInfo;

	/** Null until the player has mapped the tracks of a source. */
	public final MappedTrackInfo getCurrentMappedTrackInfo() {
		return currentMappedTrackInfo;
	}

	/** The player hands over the tracks it mapped (null when it has none). */
	public final void onSelectionActivated(Object info) {
		currentMappedTrackInfo = (MappedTrackInfo) info;
	}
}
