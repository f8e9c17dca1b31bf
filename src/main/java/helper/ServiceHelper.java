package helper;

import java.util.List;

/**
 * The services the host activity keeps track of.
 */
public final class ServiceHelper {
    /**
     * Not set here; this is null until the owner assigns a list.
     */
    public List<Object> entries;
}
