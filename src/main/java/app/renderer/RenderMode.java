/*
 * Lists three rendering styles: pretty, debug, or none.
 */
package app.renderer;

public enum RenderMode {
    PRETTY,
    DEBUG,
    NONE
}
