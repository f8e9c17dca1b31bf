/*
 * Keeps a two-way mapping between PostTask values and integer codes: DEFAULT is 0, VERY_LOW is 1
 * and HIGHEST is 2. The reverse SparseArray is built from the forward HashMap in the static block,
 * so one put there makes an entry work both ways. Both lookups throw on an unmapped input instead
 * of returning a default.
 */
package app.priority;

import app.text.LogFileNameFormatter;

import app.task.PostTask;

import android.util.SparseArray;

import java.util.HashMap;

public abstract class PriorityMapping {

    public static final SparseArray<PostTask> valueToPriority = new SparseArray<>();

    public static final HashMap<PostTask, Integer> priorityToValue = new HashMap<>();

    static {
        priorityToValue.put(PostTask.DEFAULT, 0);
        priorityToValue.put(PostTask.VERY_LOW, 1);
        priorityToValue.put(PostTask.HIGHEST, 2);

        // HashMap iteration order is unspecified, so keys may reach append out of order;
        // SparseArray.append then falls back to a sorted insert.
        for (PostTask priority : priorityToValue.keySet()) {
            valueToPriority.append(priorityToValue.get(priority), priority);
        }
    }

    /**
     * Returns the integer mapping for the given Priority
     */
    public static int toValue(PostTask priority) {
        Integer value = priorityToValue.get(priority);
        // Reached for any PostTask not put in the static block, including null.
        if (value == null) {

            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    /**
     * Returns the Priority for the given integer mapping
     */
    public static PostTask toPriority(int value) {
        PostTask priority = valueToPriority.get(value);
        if (priority == null) {
            // For example, toPriority(5) throws here, since only 0, 1 and 2 are mapped.
            throw new IllegalArgumentException(
                    LogFileNameFormatter.appendInt(value, "Unknown Priority for value ")
            );
        }
        return priority;
    }

}
