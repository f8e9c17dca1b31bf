/*
 * Exposes the groups of the matcher at p.a as a collection of MatchGroup values, each holding the
 * group's text and its index range. Groups can be looked up by number or by name. Iteration walks
 * the indices from 0 to size minus 1 and maps each one through a function object.
 */
package kotlin.text;

import java.util.Iterator;
import java.util.regex.Matcher;

import kotlin.collections.T_2;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import sequences.Sequences;

public final class l_2 extends kotlin.collections.AbstractCollection<MatchGroup> implements MatchNamedGroupCollection {
   public final m_2 p;

   public l_2(m_2 p) {
      super();
      this.p = p;
   }

   @Override
   public final boolean contains(Object element) {
      // Null is let through to the inherited search because get can return null elements.
      return element == null || element instanceof MatchGroup ? super.contains((MatchGroup)element) : false;
   }

   @Override
   public int getSize() {
      // Includes group 0, so the size is always at least 1.
      return this.p.a.groupCount() + 1;
   }

   @Override
   public final boolean isEmpty() {
      // Group 0 always exists, so the collection is never empty.
      return false;
   }

   // A group that did not take part in the match gives null
   @Override
   public MatchGroup get(int index) {
      Matcher matcher = this.p.a;
      // until makes the end exclusive, so a group spanning offsets 2 to 5 gets the range 2..4.
      IntRange range = RangesKt.until(matcher.start(index), matcher.end(index));
      return range.getStart() >= 0 ? new MatchGroup(matcher.group(index), range) : null;
   }

   @Override
   public MatchGroup get(String name) {
      Matcher matcher = this.p.a;
      // Matcher.start(String) throws IllegalArgumentException when the pattern has no group with
      // this name, so unknown names fail instead of returning null.
      IntRange range = RangesKt.until(matcher.start(name), matcher.end(name));
      return range.getStart() >= 0 ? new MatchGroup(matcher.group(name), range) : null;
   }

   @Override
   public final Iterator iterator() {
      return Sequences.map(T_2.asSequence(kotlin.collections.J_2.getIndices(this)), new kotlin.collections.a_2(3, this)).iterator();
   }
}
