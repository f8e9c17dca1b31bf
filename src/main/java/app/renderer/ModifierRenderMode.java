/*
 * Lists three modifier rendering modes: override, open, or both.
 */
package app.renderer;

public enum ModifierRenderMode {
    RENDER_OVERRIDE,
    RENDER_OPEN,
    RENDER_OPEN_OVERRIDE
}
