// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2.trackselection;

import com.vhall.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector {
	public static final class MappedTrackInfo {
		private final int[] rendererTrackTypes;
		private final TrackGroupArray[] rendererTrackGroups;

		public MappedTrackInfo(int[] rendererTrackTypes, TrackGroupArray[] rendererTrackGroups) {
			this.rendererTrackTypes = rendererTrackTypes;
			this.rendererTrackGroups = rendererTrackGroups;
		}

		public int getRendererCount() {
			return rendererTrackGroups.length;
		}

		public int getRendererType(int rendererIndex) {
			return rendererTrackTypes[rendererIndex];
		}

		public TrackGroupArray getTrackGroups(int rendererIndex) {
			return rendererTrackGroups[rendererIndex];
		}
	}

	private MappedTrackInfo currentMappedTrackInfo;

	/** Null until the player has mapped the tracks of a source (the stand-in maps none). */
	public final MappedTrackInfo getCurrentMappedTrackInfo() {
		return currentMappedTrackInfo;
	}
}
