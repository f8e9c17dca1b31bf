/*
 * Handles a button click on an SSL-error dialog. kind 0 forwards the click to
 * ZoneWebView.proceedOnSslError, and any other kind forwards it to ZoneWebView.cancelOnSslError.
 * Both calls get the stored handler, the dialog and the button index.
 */
package kr.co.ixtevio.zoneutils.control;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslErrorClickListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;
    /**
     * Only 0 routes to the proceed call; every other value cancels.
     */
    public final int kind;

    public SslErrorClickListener(SslErrorHandler handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ZoneWebView.proceedOnSslError(handler, dialog, which);
                break;
            default:
                ZoneWebView.cancelOnSslError(handler, dialog, which);
                break;
        }
    }
}
