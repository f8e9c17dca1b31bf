/*
 * Defers every hostname check to the default verifier that HttpsURLConnection held when this class
 * was loaded, so later changes to that default are not seen here.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class SafeHostnameVerifier implements HostnameVerifier {
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
