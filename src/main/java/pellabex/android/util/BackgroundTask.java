/*
 * Runs previous on the UI thread, background on a worker thread and post on the UI thread; a false
 * result or an exception stops it early, and finished then receives the exception or null.
 */
package pellabex.android.util;

import android.app.Activity;

import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;

public abstract class BackgroundTask {
	protected Activity activity;
	
	public BackgroundTask(Dog2Activity activity) {
		this.activity = activity;
	}
	
	public abstract boolean previous();
	
	public abstract boolean background();
	
	public abstract void post();
	
	public abstract void finished(Exception e);
	
	/**
	 * Returns at once; the stages run on new threads and the activity's UI thread.
	 */
	public void start() {
		new StageThread(this, 1).start();
	}
}
