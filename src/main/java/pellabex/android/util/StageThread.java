/*
 * Runs stages 1 to 3 on its own thread: stages 1 and 3 move to the UI thread to run previous or
 * post through StageRunnable, and stage 2 calls background here, starting stage 3 only on true.
 */
package pellabex.android.util;

public final class StageThread extends Thread {
	public final BackgroundTask task;
	public final int stage;
	
	public StageThread(BackgroundTask task , int stage) {
		this.task = task;
		this.stage = stage;
	}
	
	@Override
	public final void run() {
		// Any other stage value does nothing.
		switch(stage) {
		case 1:		task.activity.runOnUiThread(new StageRunnable(this, 0));
					break;
		case 2:		boolean hasWork;
					try {
						hasWork = task.background();
					} catch (Exception e) {
						task.finished(e);
						break;
					}
					if(!hasWork) {
						task.finished(null);
					}
					else {
						new StageThread(task, 3).start();
					}
					break;
		case 3:		task.activity.runOnUiThread(new StageRunnable(this, 1));
					break;
		}
	}
}
