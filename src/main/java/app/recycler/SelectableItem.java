/*
 * Wraps a data object of any type with a mutable selection flag, which stays false until something
 * sets it.
 */
package app.recycler;

public final class SelectableItem {
    public boolean selected = false;
    public final Object data;

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final Object getData() {
        return this.data;
    }

    public SelectableItem(Object data) {
        this.data = data;
    }
}
