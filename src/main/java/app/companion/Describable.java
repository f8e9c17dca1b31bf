/*
 * Abstract base whose toString is fixed to return describeText(), so subclasses can describe
 * themselves only through that method.
 */
package app.companion;

import org.jetbrains.annotations.NotNull;

public abstract class Describable {
    @NotNull
    public abstract String getName();
    @NotNull
    public abstract String getDesc();

    public abstract String describeText();

    @Override
    public final String toString() {
        return describeText();
    }
}
