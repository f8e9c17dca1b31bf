/*
 * Runs a subclass's run() on a background thread with AsyncTask. When built with a context, it
 * shows an indeterminate progress dialog first and dismisses it afterwards; without one, no dialog
 * appears.
 */
package kr.ixtevio.lib.zoneplayer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class IMGCallbackTask extends AsyncTask<Void, Void, Void> {
    private Context context = null;
    private ProgressDialog dialog;

    public IMGCallbackTask(Context context) {
        this.context = context;
    }

    public IMGCallbackTask() {}

    @Override
    public void onPreExecute() {
        if (context != null) {
            dialog = ProgressDialog.show(
                    context,
                    context.getApplicationContext().getString(R.string.loading) + "…",
                    context.getApplicationContext().getString(R.string.please_wait), true);
            // No cancel listener is set, so dismissing the dialog with back leaves run() going.
            dialog.setCancelable(true);
        }
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... params) {
        run();
        return null;
    }
    
	@Override
	public void onPostExecute(Void result) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
        // Dropping the context after completion stops the finished task from holding the caller.
        context = null;
		super.onPostExecute(result);
	}
	
	public abstract void run();
}
