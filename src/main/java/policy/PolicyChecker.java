package policy;

import kotlin.jvm.functions.Function1;

import webclient.UrlHelper;

/**
 * URL policy of the popup web views (ZoneWebView.UrlPolicy). Kind 0: a link may open when the
 * allow-list (UrlHelper) allows it.
 */
public final class PolicyChecker implements Function1<String, Boolean> {
    public final int kind;

    public PolicyChecker(int kind) {
        this.kind = kind;
    }

    @Override
    public Boolean invoke(String url) {
        switch (kind) {
            case 0:
                // Kind 0 defers to the allow-list. Every other kind allows any URL.
                return UrlHelper.isAllowed(url);
            default:
                return Boolean.TRUE;
        }
    }
}
