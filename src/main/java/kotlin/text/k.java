/*
 * Exposes the groups of the matcher at p.a as a read-only list of strings, in group order.
 */
package kotlin.text;

public final class k extends kotlin.collections.AbstractList {
   public final m_2 p;

   public k(m_2 p) {
      super();
      this.p = p;
   }

   @Override
   public final boolean contains(Object element) {
      // Non-String arguments give false at once instead of being passed to the inherited search.
      return element instanceof String ? super.contains((String)element) : false;
   }

   @Override
   public int getSize() {
      // Group 0, the whole match, is counted too, so "(a)(b)?" has groupCount 2 and size 3.
      return this.p.a.groupCount() + 1;
   }

   @Override
   public final int indexOf(Object element) {
      // A non-String argument can never be an element, so -1 is returned without searching.
      return element instanceof String ? super.indexOf((String)element) : -1;
   }

   @Override
   public final int lastIndexOf(Object element) {
      return element instanceof String ? super.lastIndexOf((String)element) : -1;
   }

   // Groups that did not take part in the match are reported as empty strings
   @Override
   public final Object get(int index) {
      String group = this.p.a.group(index);

      String result;
      if (group == null) {
         result = "";
      } else {
         result = group;
      }

      return result;
   }
}
