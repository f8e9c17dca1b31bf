/*
 * Holds one shared StateKey, made by StateKeys.create() when the class loads and exposed through a
 * static field and an instance getter.
 */
package app.companion;

import app.key.StateKey;
import app.key.StateKeys;

@SuppressWarnings({"KotlinInternalInJava", "RedundantVisibilityModifier"})
public final class Companions {

    public static final Companions INSTANCE = new Companions();
    public static final StateKey interfaceCompanion = StateKeys.create();

    public final StateKey getIS_MOVED_FROM_INTERFACE_COMPANION() {
        return interfaceCompanion;
    }
}
