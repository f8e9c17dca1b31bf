package kr.ixtevio.lib.zoneplayer.gui.video.component;

/** Shape of a page indicator's items. */
public enum IndicatorType {
    /**
     * Returned by each indicator's getType to tell the shape of its items.
     */
    CIRCLE,
    LINE
}
