/*
 * Builds a fragment-hosted confirmation dialog for deleting one or several selectable items, with
 * title, message and button labels read from CourseSettings and StringSettings. The action string
 * given at construction picks the layout. Each button gets a CatDialogClickListener carrying a
 * code from 0 to 3, which routes the click back to one of the four static handlers here. Every
 * handler dismisses the dialog, and three of them then report to the registered Listener. The item
 * or items set before show() are not used by the dialog itself; they ride along so the listener
 * can read them back.
 */
package kr.ixtevio.lib.widgets.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import pellabex.android.solah.sys.fragment.SolahDialogFragment;
import pellabex.android.solah.sys.paper.PaperCompat;

import java.util.ArrayList;

import app.recycler.SelectableItem;
import kr.ixtevio.lib.zoneplayer.service.settings.CourseSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.StringSettings;

public class CatDialog extends SolahDialogFragment {

	/**
	 * Receives the action, this dialog and a result: 1 after either confirm, -1 after cancelling
	 * the multi-item prompt; cancelling the single-item prompt never calls it.
	 */
	public static interface Listener {
		void onActionDialog(String action, CatDialog catDialog, int which);
	}
	
	public static final String ACTION_DELETE_COURSE_ITEM = "ACTION_DELETE_COURSE_ITEM";
	public static final String ACTION_DELETE_COURSE_ITEMS = "ACTION_DELETE_COURSE_ITEMS";
	/**
	 * Fragment tag that show() passes to the fragment manager.
	 */
	protected String TAG_NAME = CatDialog.class.getSimpleName();

	private final PaperCompat 					mPaperCompat;
	private final String mAction;
	private SelectableItem mRecyclerViewItem = null;
	private ArrayList<SelectableItem> mRecyclerViewItems = null;
	private Listener mListener;

	public CatDialog() {
		// Leaves PaperCompat and action null, so onCreateDialog returns null and show() cannot
		// reach an activity.
		this(null, null);
	}

	public CatDialog(PaperCompat paperCompat, String action) {
		mPaperCompat = paperCompat;
		mAction = action;
	}
	
	public synchronized String getAction() {
		return mAction;
	}
	
	public synchronized SelectableItem getAdapterItem() {
		return mRecyclerViewItem;
	}
	
	public synchronized ArrayList<SelectableItem> getAdapterItems() {
		return mRecyclerViewItems;
	}

	public synchronized PaperCompat getPaperCompat() {
		return mPaperCompat;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if(mAction == null) return null;

		// Requires a non-null PaperCompat; its activity supplies the dialog's context.
		AlertDialog.Builder builder = new AlertDialog.Builder(mPaperCompat.getSolahActivity());
		StringSettings stringSettings = StringSettings.instance();
		CourseSettings courseSettings = CourseSettings.instance();
		
		// An action matching neither constant still yields a dialog, built from an empty builder.
		if(mAction.equals(ACTION_DELETE_COURSE_ITEM)) {
			// Codes 0 and 1 here, and 2 and 3 below, must match the switch in
			// CatDialogClickListener.
			builder.setTitle(courseSettings.getDeleteCourseItemTitle())
			.setMessage(courseSettings.getDeleteCourseItemMessage())
			.setPositiveButton(stringSettings.ok(), new CatDialogClickListener(this, 0))
			.setNegativeButton(stringSettings.cancel(), new CatDialogClickListener(this, 1));
		} else if(mAction.equals(ACTION_DELETE_COURSE_ITEMS)) {
			builder.setMessage(courseSettings.getDeleteSelectedCourseItemMessage());
			builder.setPositiveButton(stringSettings.ok(), new CatDialogClickListener(this, 2));
			builder.setNegativeButton(stringSettings.cancel(), new CatDialogClickListener(this, 3));
		}
		// Create the AlertDialog object and return it
		return builder.create();
	}
	
	/**
	 * Dismisses before notifying, so the listener runs with the dialog already closing.
	 */
	public static void onDeleteItemConfirm(CatDialog catDialog, DialogInterface dialog,
			int id) {
		catDialog.dismiss();
		
		if(catDialog.mListener != null) {
			catDialog.mListener.onActionDialog(catDialog.mAction, catDialog, 1);
		}
	}
	
	public static void onDeleteItemCancel(CatDialog catDialog, DialogInterface dialog,
			int id) {
		catDialog.dismiss();
	}

	public static void onDeleteItemsConfirm(CatDialog catDialog, DialogInterface dialog,
			int id) {
		catDialog.dismiss();
		
		if(catDialog.mListener != null) {
			catDialog.mListener.onActionDialog(catDialog.mAction, catDialog, 1);
		}
	}
	
	/**
	 * Reports -1, so a listener can tell a cancelled multi-item delete from a confirmed one.
	 */
	public static void onDeleteItemsCancel(CatDialog catDialog, DialogInterface dialog,
			int id) {
		catDialog.dismiss();

		if(catDialog.mListener != null) {
			catDialog.mListener.onActionDialog(catDialog.mAction, catDialog, -1);
		}
	}

	
	public synchronized CatDialog setAdapterItem(SelectableItem item) {
		mRecyclerViewItem = item;
		return this;
	}
	
	public synchronized CatDialog setAdapterItems(ArrayList<SelectableItem> items) {
		mRecyclerViewItems = items;
		return this;
	}

	public synchronized CatDialog setListener(Listener listener) {
		mListener = listener;
		return this;
	}

	/**
	 * Shows through the activity's support fragment manager under TAG_NAME and returns this, so it
	 * can end a chain of setters.
	 */
	public synchronized CatDialog show() {
		super.show(mPaperCompat.getSolahActivity().getSupportFragmentManager(), TAG_NAME);
		return this;
	}
	
}
