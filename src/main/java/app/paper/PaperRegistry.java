package app.paper;

import java.util.Hashtable;

/**
 * The host's paper settings, one for each fragment class.
 */
public final class PaperRegistry {
    /**
     * This must be assigned before register or find is called.
     */
    public Hashtable<Class, PaperSetting> settings;

    public synchronized void register(PaperSetting setting) {
        // A later setting for the same class replaces the earlier one.
        settings.put(setting.getMyClass(), setting);
    }

    public synchronized PaperSetting find(Class cls) {
        return cls == null ? null : settings.get(cls);
    }
}
