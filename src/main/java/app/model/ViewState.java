/*
 * Plain mutable holder for two floats, a count, a flag and a target object.
 */
package app.model;

/**@noinspection unused*/
public final class ViewState {
    public float x, y;
    public int count;
    public boolean flag;
    public Object target;
}
