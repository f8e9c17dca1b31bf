package kr.ixtevio.lib.zoneplayer.service.settings;

/**
 * Group ids of the main screen's fragment groups (bottom bar, home, my page, settings, download
 * box and its downloaded / downloading lists), held as a singleton; instance() is null until
 * registered. An app may override single ids; each group keeps a distinct id.
 */
public abstract class GroupSettings {

    private static GroupSettings INSTANCE;

    public static synchronized GroupSettings instance() {
        return INSTANCE;
    }

    /**
     * Only the first registered instance is kept.
     */
    public static synchronized GroupSettings instance(GroupSettings groupSettings) {
        // Later registrations are ignored and get the first instance back, so the first caller
        // decides the ids for the whole process.
        if (INSTANCE == null) {
            INSTANCE = groupSettings;
        }
        return INSTANCE;
    }

    /** Bottom bar group. */
    public int getDefault() {
        // The defaults run 1000 to 1007. An override must not reuse another group's id.
        return 1000;
    }

    public int getHome() {
        return 1001;
    }

    public int getMypage() {
        return 1002;
    }

    /** Native settings screen. */
    public int getSetting() {
        return 1003;
    }

    /** Web settings page. */
    public int getWebSetting() {
        return 1004;
    }

    /** Download box (tabs). */
    public int getDlBox() {
        return 1005;
    }

    /** Downloaded courses and lectures. */
    public int getDledBox() {
        return 1006;
    }

    /** Downloads in progress. */
    public int getDlingBox() {
        return 1007;
    }
}
