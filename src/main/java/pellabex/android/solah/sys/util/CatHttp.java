package pellabex.android.solah.sys.util;

import app.network.HttpRequest;

/**
 * Callbacks of app.network.HttpRequest.
 */
public final class CatHttp {

    /** Told once the request has finished, with its response code, message and body. */
    public interface OnEventListener {
        /**
         * Gets the finished request itself, and the result is read from it.
         */
        void onResult(HttpRequest request);
    }
}
