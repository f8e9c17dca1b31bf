/*
 * Lists three choices for rendering annotation arguments, each carrying two flags: whether
 * arguments are rendered at all, and whether an empty argument list is still shown.
 */
package app.renderer;

public enum AnnotationArgumentsRendering {
    NO_ARGUMENTS(false, false),
    /**
     * Arguments are rendered, but an empty list is left out.
     */
    UNLESS_EMPTY(true, false),
    ALWAYS_PARENTHESIZED(true, true);

    public final boolean includeAnnotationArguments;
    public final boolean includeEmptyAnnotationArguments;

    public final boolean getIncludeAnnotationArguments() {
        return includeAnnotationArguments;
    }

    public final boolean getIncludeEmptyAnnotationArguments() {
        return includeEmptyAnnotationArguments;
    }

    AnnotationArgumentsRendering(boolean includeAnnotationArguments, boolean includeEmptyAnnotationArguments) {
        this.includeAnnotationArguments = includeAnnotationArguments;
        this.includeEmptyAnnotationArguments = includeEmptyAnnotationArguments;
    }
}
