package app.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Adds no hostname rule of its own; every answer comes from the platform default.
 */
public final class TrustAllHostnameVerifier
implements HostnameVerifier {
    // Captured at load time so a later global replacement cannot point back to this class.
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
