/*
 * Its only method returns the shared DownloadWorkingTask.EMPTY constant.
 */
package app.stdlib;

import org.jetbrains.annotations.NotNull;

public final class EmptyHolder {

   @NotNull
   public final DownloadWorkingTask getEmpty$kotlin_stdlib() {
      return DownloadWorkingTask.EMPTY;
   }
}
