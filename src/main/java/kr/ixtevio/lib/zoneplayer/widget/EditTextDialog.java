/*
 * Dialog fragment with a single EditText. The state argument selects its layout and buttons: the
 * admin-mode layout with OK only, or the seek-time layout with OK and a default button. OK reports
 * the typed text together with the state to EditTextDialogListener. The default button reports the
 * fixed value "10". getInstance must be used so the state argument is set. After recreation, the
 * listener is recovered from the target fragment in onCreateDialog.
 */
package kr.ixtevio.lib.zoneplayer.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import pellabex.android.solah.sys.fragment.SolahDialogFragment;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.interfaces.EditTextDialogListener;

public class EditTextDialog extends SolahDialogFragment {

	/** 다이얼로그 TAG */
	public static final String DIALOG_TAG = "EDIT_TEXT_DIALOG";

	/** 텍스트 입력 다이얼로그 상태키 */
	private static final String KEY_STATE = "state";

	/** 관리자모드 입력 다이얼로그 */
	public static final int STATE_ADMIN_MODE = 1;

	/** 이동시간 입력 다이얼로그 */
	public static final int STATE_SEEK_TIME = 2;
	
	/**
	 * The EditText is assigned only in onCreateDialog and stays null for an unknown state.
	 */
	private EditText et;

	private EditTextDialogListener listener;
	
	/**
	 * The state is reloaded from the arguments on every creation, so it survives recreation.
	 */
	private int state;
	
	/**
	 * These static accessors expose a given dialog's private fields to outside code.
	 */
	public static EditText getEditText(EditTextDialog editTextDialog) {
		return editTextDialog.et;
	}

	public static EditTextDialogListener getListener(EditTextDialog editTextDialog) {
		return editTextDialog.listener;
	}

	public static int getState(EditTextDialog editTextDialog) {
		return editTextDialog.state;
	}

	// 외부호출용 생성 메소드
	public static EditTextDialog getInstance(int state, EditTextDialogListener listener) {
		
		EditTextDialog dialog = new EditTextDialog();
		// The listener is only a field and not in the arguments, so it is null after the fragment
		// is recreated; a listening fragment is also kept as the target, which is restored with it.
		dialog.listener = listener;
		if (listener instanceof Fragment) dialog.setTargetFragment((Fragment) listener, 0);

		Bundle bundle = new Bundle();
		bundle.putInt(KEY_STATE, state);
		dialog.setArguments(bundle);
		return dialog;
	}

	@SuppressLint("InflateParams")
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		state = getArguments().getInt(KEY_STATE);
		// The field is null after recreation, so a target fragment that implements the listener
		// fills it.
		if (listener == null && getTargetFragment() instanceof EditTextDialogListener) listener = (EditTextDialogListener) getTargetFragment();
		View contentView;
		LayoutInflater li = LayoutInflater.from(getActivity());

		// Any other state builds a dialog with no content and no buttons.
		switch (state) {
		case STATE_ADMIN_MODE:
			contentView = li.inflate(R.layout.dialog_edittext, null);
			et = (EditText) contentView.findViewById(R.id.et_input);
			builder.setView(contentView);

			builder.setPositiveButton(R.string.ok, dismissListener);
			break;

		case STATE_SEEK_TIME:
			contentView = li.inflate(R.layout.dialog_seek_time, null);
			et = (EditText) contentView.findViewById(R.id.et_input);
			builder.setView(contentView);

			builder.setPositiveButton(R.string.ok, dismissListener);
			builder.setNegativeButton(R.string.value_default, defaultListener);
			break;
		}

		return builder.create();
	}

	DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			if (listener != null) {
				// The text is passed exactly as typed, including an empty string, and the dialog
				// is dismissed after the callback.
				listener.onDialog(state, et.getText().toString());
			}
			dialog.dismiss();
		}
	};
	
	DialogInterface.OnClickListener defaultListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			if (listener != null) {
				// This sends the fixed "10" and ignores whatever was typed.
				listener.onDialog(state, "10");
			}
			dialog.dismiss();
		}
	};
}
