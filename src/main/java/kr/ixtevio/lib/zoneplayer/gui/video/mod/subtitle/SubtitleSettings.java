/*
 * Holds subtitle font-size limits, default, step and save flag, or, through the one-argument
 * constructor, only whether the size controls are shown; SubtitleMod reads these from separate
 * instances.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod.subtitle;

public class SubtitleSettings {
    public int fontSizeMin;
    public int fontSizeMax;
    public int fontSizeDefault;
    public int fontSizeStepSize;
    public boolean isSaveValue;
    public boolean isSizeView;

    public SubtitleSettings(int min, int max, int def, int step, boolean isSaveValue) {
        fontSizeMin = min;
        fontSizeMax = max;
        fontSizeDefault = def;
        fontSizeStepSize = step;
        this.isSaveValue = isSaveValue;
    }

    public SubtitleSettings(boolean _bool) {
        isSizeView = _bool;
    }
}
