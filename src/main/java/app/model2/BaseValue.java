/*
 * Abstract ValueHolder subclass whose getValue throws UnsupportedOperationException unless a
 * subclass overrides it; the constructor forwards its argument to the superclass.
 */
package app.model2;

import org.jetbrains.annotations.NotNull;

import app.types.ValueType;

public abstract class BaseValue extends ValueHolder {
   @Override
   @NotNull
   public ValueType getValue() {
      throw new UnsupportedOperationException();
   }

   public BaseValue(Object element) {
      super(element);
   }
}
