/*
 * Abstract ValueHolder subclass that only forwards its constructor argument to the superclass.
 */
package app.model2;

public abstract class BaseHolder extends ValueHolder {

   public BaseHolder(Object threadLocal) {
      super(threadLocal);
   }
}
