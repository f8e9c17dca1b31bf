/*
 * Stores the C_2 argument as type and passes the value list to ServiceHelper, together with a new
 * a_2 built from 6 and that same type; getType returns the stored field.
 */
package app.model2;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.C_2;

import org.jetbrains.annotations.NotNull;

public final class TypedValueList extends ServiceHelper {
   public final C_2 type;

   public TypedValueList(C_2 type, List values) {
      super(values, new kotlin.collections.a_2(6, type));
      this.type = type;
   }

   @NotNull
   public final C_2 getType() {
      return this.type;
   }
}
