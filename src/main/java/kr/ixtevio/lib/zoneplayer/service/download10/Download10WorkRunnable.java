/*
 * Packages one of two Download10Client queries as a WorkRunnable for its worker thread. The
 * constructor chosen fixes the mode: the id constructor gives mode 0, and run() calls
 * queryDownloadedList with that id. The owner constructor gives mode 1, and run() calls queryQueue
 * on that client. Both pass the stored context, the arguments and the executing WorkThread.
 */
package kr.ixtevio.lib.zoneplayer.service.download10;

import android.content.Context;

public final class Download10WorkRunnable implements Download10Client.WorkRunnable {
	public final String[] arguments;
	public final int mode;
	/**
	 * Holds a String id in mode 0 or a Download10Client otherwise, and run() casts it according to
	 * mode.
	 */
	public final Object target;
	public final Context context;

	public Download10WorkRunnable(Context context, String id, String[] arguments) {
		this.mode = 0;
		this.context = context;
		this.target = id;
		this.arguments = arguments;
	}

	public Download10WorkRunnable(Download10Client owner, Context context, String[] arguments) {
		this.mode = 1;
		this.target = owner;
		this.context = context;
		this.arguments = arguments;
	}

	@Override
	public final void run(Download10Client.WorkThread workThread) {
		int i = this.mode;
		Object obj = this.target;
		Context context = this.context;

		switch (i) {
			case 0:
				String[] strArr = this.arguments;
				Download10Client.queryDownloadedList(context, (String) obj, strArr, workThread);
				break;
			default:
				Download10Client.queryQueue((Download10Client) obj, context, this.arguments, workThread);
				break;
		}
	}
}
