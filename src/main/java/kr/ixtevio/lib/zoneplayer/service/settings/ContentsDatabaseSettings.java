/*
 * Holds the contents database version as a process-wide singleton that the app installs once;
 * instance() returns null until then.
 */
package kr.ixtevio.lib.zoneplayer.service.settings;

public class ContentsDatabaseSettings {
    private static ContentsDatabaseSettings INSTANCE;
    private int version;

    public ContentsDatabaseSettings(int version) {
        this.version = version;
    }

    public static synchronized ContentsDatabaseSettings instance() {
        return INSTANCE;
    }

    /**
     * The first non-null value installed wins; later calls return it and ignore their argument.
     */
    public static synchronized ContentsDatabaseSettings instance(ContentsDatabaseSettings contentsDatabaseSettings) {
        if (INSTANCE == null) {
            INSTANCE = contentsDatabaseSettings;
        }
        return INSTANCE;
    }

    public synchronized int getContentsDatabaseVersion() {
        return version;
    }

    public enum onUpgradeDatabaseType {
        EBS(0), NORMAL(1);

        private final int value;
        private onUpgradeDatabaseType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Always NORMAL here; EBS is never returned.
     */
    public onUpgradeDatabaseType getonUpgradeDatabaseType() {
        return onUpgradeDatabaseType.NORMAL;
    }
}
