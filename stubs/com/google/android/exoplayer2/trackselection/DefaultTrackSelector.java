// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DefaultTrackSelector extends MappingTrackSelector {
	private Parameters parameters = new Parameters(new SparseArray<>());

	public DefaultTrackSelector(Context context) {
	}

	public Parameters getParameters() {
		return parameters;
	}

	/**
	 * Only stores the built parameters; ExoPlayer also has the player select tracks again when
	 * they change, which this stub never does.
	 */
	public void setParameters(ParametersBuilder parametersBuilder) {
		this.parameters = parametersBuilder.build();
	}

	public static final class Parameters extends TrackSelectionParameters {
		final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides;

		Parameters(SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides) {
			this.selectionOverrides = selectionOverrides;
		}

		public ParametersBuilder buildUpon() {
			return new ParametersBuilder(this);
		}

		public SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
			Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
			// ExoPlayer's TrackGroupArray compares by content, but the stub one defines no equals,
			// so only the very same instance finds its override.
			return overrides == null ? null : overrides.get(groups);
		}
	}

	public static final class ParametersBuilder {
		private final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides = new SparseArray<>();

		ParametersBuilder(Parameters from) {
			for (int i = 0; i < from.selectionOverrides.size(); i++) {
				selectionOverrides.put(from.selectionOverrides.keyAt(i), new HashMap<>(from.selectionOverrides.valueAt(i)));
			}
		}

		public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
			Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
			if (overrides == null) {
				overrides = new HashMap<>();
				selectionOverrides.put(rendererIndex, overrides);
			}
			overrides.put(groups, override);
			return this;
		}

		public Parameters build() {
			return new Parameters(selectionOverrides);
		}
	}

	public static final class SelectionOverride {
		public final int groupIndex;
		public final int[] tracks;

		public SelectionOverride(int groupIndex, int... tracks) {
			this.groupIndex = groupIndex;
			this.tracks = tracks.clone();
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof SelectionOverride && ((SelectionOverride) o).groupIndex == groupIndex
					&& Arrays.equals(((SelectionOverride) o).tracks, tracks);
		}

		@Override
		public int hashCode() {
			return 31 * groupIndex + Arrays.hashCode(tracks);
		}
	}
}
