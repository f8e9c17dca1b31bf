/*
 * Contract for subtitle text that reports whether it is empty and renders as a non-null string.
 */
package kr.ixtevio.lib.zoneplayer.subtitles2.model;

import androidx.annotation.NonNull;

public interface SubtitlesText {
    boolean isEmpty();

    @Override
    @NonNull
    String toString();
}
