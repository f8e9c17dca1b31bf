/*
 * Base container for a parsed subtitle file: a list of cues in the order they were added, plus a
 * map of format properties keyed by Property. Setters replace the list or map as a whole, and
 * getters return the live collections, so callers edit them in place.
 */
package kr.ixtevio.lib.zoneplayer.subtitles2.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesCue;
import kr.ixtevio.lib.zoneplayer.subtitles2.model.SubtitlesObject;

public abstract class BaseSubtitlesObject implements SubtitlesObject {
    private Map<Property, Object> properties = new HashMap<Property, Object>();
    private List<SubtitlesCue> cues = new ArrayList<SubtitlesCue>();

    public void addCue(SubtitlesCue cue) {
        this.cues.add(cue);
    }

    @Override
    public List<SubtitlesCue> getCues() {
        return this.cues;
    }

    @Override
    public Map<Property, Object> getProperties() {
        return this.properties;
    }

    @Override
    public Object getProperty(Property property) {
        return this.properties.get(property);
    }

    /**
     * A property stored with a null value counts as absent.
     */
    @Override
    public boolean hasProperty(Property property) {
        return this.getProperty(property) != null;
    }

    public void setCues(List<SubtitlesCue> cues) {
        this.cues = cues;
    }

    public void setProperties(Map<Property, Object> properties) {
        this.properties = properties;
    }

    public void setProperty(Property property, Object value) {
        this.properties.put(property, value);
    }

    /**
     * Returns -1 when the cue list was set to null, so callers can tell that apart from an empty
     * list, which gives 0.
     */
    @Override
    public int size() {
        return this.cues != null ? this.cues.size() : -1;
    }
}
