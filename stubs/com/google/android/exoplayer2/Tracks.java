// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroup;

import java.util.Collections;
import java.util.List;

public final class Tracks {
	public static final Tracks EMPTY = new Tracks(Collections.<Group>emptyList());

	private final List<Group> groups;

	public Tracks(List<Group> groups) {
		this.groups = groups;
	}

	public List<Group> getGroups() {
		return groups;
	}

	public static final class Group {
		public final int length;
		private final int type;
		private final TrackGroup mediaTrackGroup;
		private final int[] trackSupport;
		private final boolean[] trackSelected;

		/**
		 * Unlike ExoPlayer, which checks that both arrays match the group's length and copies
		 * them, this stub keeps the arrays as given and checks nothing.
		 */
		public Group(int type, TrackGroup mediaTrackGroup, int[] trackSupport, boolean[] trackSelected) {
			this.type = type;
			this.length = mediaTrackGroup.length;
			this.mediaTrackGroup = mediaTrackGroup;
			this.trackSupport = trackSupport;
			this.trackSelected = trackSelected;
		}

		public int getType() {
			return type;
		}

		public Format getTrackFormat(int trackIndex) {
			return mediaTrackGroup.getFormat(trackIndex);
		}

		public int getTrackSupport(int trackIndex) {
			return trackSupport[trackIndex];
		}

		public boolean isTrackSelected(int trackIndex) {
			return trackSelected[trackIndex];
		}
	}
}
