/*
 * Describes one selectable media track by group index, id, label and language; null strings are
 * normalised to empty so that comparisons never dereference null.
 */
package kr.ixtevio.lib.zoneplayer.service.player.needs;

public class TrackData {
    public int groupIndex;
    public String id;
    public String label;
    public String language;

    public TrackData(int groupIndex, String id, String label, String language) {
        this.groupIndex = groupIndex;
        this.id = (id == null) ? "" : id;
        this.label = (label == null) ? "" : label;
        this.language = (language == null) ? "" : language;
    }

    /**
     * Produces the same text as toString; for example, id "en" in group 2 gives en(2).
     */
    public String displayName() {
        return id + "(" +  groupIndex + ")";
    }

    /**
     * Overloads rather than overrides Object.equals, so it applies only when called with a
     * TrackData-typed argument; groupIndex is not compared, so one track listed in two groups
     * compares equal.
     */
    public boolean equals(TrackData source) {
        if(source == null) {
            return false;
        }

        if(id.equals(source.id)
                && label.equals(source.label)
                && language.equals(source.language)) {
            return true;
        }

        return  false;
    }

    @Override
    public String toString() {
        return id + "(" +  groupIndex + ")";
    }
}
