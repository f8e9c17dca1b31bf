/*
 * Runs the UI-thread stages of a BackgroundTask: stage 0 calls previous and, if it returns true,
 * starts worker stage 2. Any other stage value calls post and reports its outcome.
 */
package pellabex.android.util;

public final class StageRunnable implements Runnable {
	public final int stage;
	public final StageThread task;
	
	public StageRunnable(StageThread task , int stage) {
		this.stage = stage;
		this.task = task;
	}
	
	@Override
	public final void run() {
		switch(stage) {
		case 0:		boolean hasPrevious;
					try {
						hasPrevious = task.task.previous();
					} catch (Exception e) {
						// If previous throws, the task ends here and background never runs.
						task.task.finished(e);
						break;
					}
					if(!hasPrevious) {
						task.task.finished(null);
					}
					else {
						new StageThread(task.task, 2).start();
					}
					break;
		// finished is called even when post succeeds, with null.
		default:	Exception r = null;
					try {
						task.task.post();
					} catch (Exception e) {
						r = e;
					}
					
					task.task.finished(r);
					break;
		}
	}
}
