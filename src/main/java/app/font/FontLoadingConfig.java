package app.font;

public abstract class FontLoadingConfig {

    /**
     * Process-wide flag, false until setShouldLoadFontSynchronously(true) is called.
     */
    public static boolean loadSynchronously = false;

    /**
     * Sets whether fonts should be loaded synchronously.
     */
    public static void setShouldLoadFontSynchronously(boolean loadSynchronously) {
        FontLoadingConfig.loadSynchronously = loadSynchronously;
    }
}
