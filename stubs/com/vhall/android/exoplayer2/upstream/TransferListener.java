// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2.upstream;

public interface TransferListener {
}
