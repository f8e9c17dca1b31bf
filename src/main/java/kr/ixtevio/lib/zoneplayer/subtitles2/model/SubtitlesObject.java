package kr.ixtevio.lib.zoneplayer.subtitles2.model;

import java.util.List;
import java.util.Map;

/**
 * A parsed subtitle file: its cues in file order and its format properties.
 */
public interface SubtitlesObject {
    enum Property {
        TITLE,
        DESCRIPTION
    }

    List<SubtitlesCue> getCues();

    Map<Property, Object> getProperties();

    Object getProperty(Property property);

    boolean hasProperty(Property property);

    int size();
}
