/*
 * Holds a list of values and shares one EMPTY instance built from J_2.emptyList().
 */
package app.flags;

import java.util.List;

import kotlin.collections.J_2;

public final class ValueList {
    public static final ClosePlayToastTask FACTORY = new ClosePlayToastTask();
    public static final ValueList EMPTY = new ValueList(J_2.emptyList());
    public final List values;

    public ValueList(List list) {
        this.values = list;
    }
}
