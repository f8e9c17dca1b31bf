/*
 * Holds one match object and hands it back, typed as a MatchResult, from getMatch.
 */
package kotlin.text;

import org.jetbrains.annotations.NotNull;

public final class j {
   public final m_2 a;

   public j(m_2 a) {
      super();
      this.a = a;
   }

   @NotNull
   public final MatchResult getMatch() {
      return this.a;
   }
}
