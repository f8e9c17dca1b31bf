// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements TransferListener {
	private final long initialBitrateEstimate;
	private final int slidingWindowMaxWeight;

	private DefaultBandwidthMeter(long initialBitrateEstimate, int slidingWindowMaxWeight) {
		this.initialBitrateEstimate = initialBitrateEstimate;
		this.slidingWindowMaxWeight = slidingWindowMaxWeight;
	}

	/**
	 * This always returns the initial estimate because no transfer is measured, whereas
	 * ExoPlayer's meter updates it from completed transfers.
	 */
	public long getBitrateEstimate() {
		return initialBitrateEstimate;
	}

	public static final class Builder {
		private long initialBitrateEstimate = 1_000_000;
		private int slidingWindowMaxWeight = 2000;

		public Builder setInitialBitrateEstimate(long initialBitrateEstimate) {
			this.initialBitrateEstimate = initialBitrateEstimate;
			return this;
		}

		public Builder setSlidingWindowMaxWeight(int slidingWindowMaxWeight) {
			this.slidingWindowMaxWeight = slidingWindowMaxWeight;
			return this;
		}

		public DefaultBandwidthMeter build() {
			return new DefaultBandwidthMeter(initialBitrateEstimate, slidingWindowMaxWeight);
		}
	}
}
