/*
 * Holds a static reference to the Kotlin Metadata annotation class and a package-private Object
 * instance.
 */
package app.meta;

import kotlin.Metadata;

public abstract class Internals {
   public static final Class<Metadata> KOTLIN_METADATA = Metadata.class;

   static final Object ABSENT_VALUE = new Object();
}
