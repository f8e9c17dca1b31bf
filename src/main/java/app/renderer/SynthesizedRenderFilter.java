/*
 * Lists three filter values: all, only non-synthesized, or none.
 */
package app.renderer;

public enum SynthesizedRenderFilter {
    ALL,
    ONLY_NON_SYNTHESIZED,
    NONE
}
