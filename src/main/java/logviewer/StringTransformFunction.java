/*
 * Kotlin Function1 whose kind picks the transform: kind 0 parses the string with UrlHelper.parse,
 * and any other kind formats it with TextFormatter.format. The argument is cast to String, so any
 * other type throws ClassCastException.
 */
package logviewer;

import kotlin.jvm.functions.Function1;
import text.TextFormatter;
import webclient.UrlHelper;

public final class StringTransformFunction implements Function1 {
    public final int kind;

    public StringTransformFunction(final int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(final Object text) {
        switch (kind) {
            case 0:
                return UrlHelper.parse((String) text);

            default:
                return TextFormatter.format((String) text);
        }
    }
}
