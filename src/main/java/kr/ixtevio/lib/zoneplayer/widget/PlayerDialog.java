/*
 * Shows a modal alert picked by a STATE value and reports the user's button choice back through a
 * Listener callback. The constructors store the state and an optional code, message and listener.
 * onCreateDialog reads those fields to choose the title, message and buttons. Every button that
 * reports a choice first dismisses the dialog, then calls the listener with the state, a code and
 * one of the DIALOG_CHOICE_* constants. onCancel reports DIALOG_CANCEL for only some states. The
 * static getters let the anonymous click handlers read fields of the enclosing instance.
 */
package kr.ixtevio.lib.zoneplayer.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import pellabex.android.solah.sys.fragment.SolahDialogFragment;

import kr.ixtevio.lib.zoneplayer.R;

import app.core.StringUtils;

public class PlayerDialog extends SolahDialogFragment {

	public static final String DIALOG_TAG = "ZONEPLAYER_DIALOG";
	/**
	 * These values are passed as the button argument of Listener.onDialog: POSITIVE or NEGATIVE
	 * from the button handlers, and CANCEL from onCancel.
	 */
	public static final int DIALOG_CHOICE_POSITIVE = 1;
	public static final int DIALOG_CHOICE_NEUTRAL = 0;
	public static final int DIALOG_CHOICE_NEGATIVE = -1;
	public static final int DIALOG_CANCEL = 2;

	/**
	 * onCreateDialog and onCancel switch on the constant itself, not on its numeric value.
	 * DIALOG_ERROR_FINISH has no case of its own, so it is built by the default branch.
	 */
	public enum STATE {
		DIALOG_FINISH_YES_NO(2),						// 종료 확인창
		DIALOG_ERROR_FINISH(4),							// 뷰어 종료 확인창
		DIALOG_CONTINUE_YES_NO(5),						// 이어보기 확인창
		DIALOG_UPDATE_YES_NO(8),						// 플레이어 업데이트 확인창
		DIALOG_DATA_INFO_ERROR(10),						// 데이터 정보 오류 확인창
		DIALOG_NETWORK_FAIL(11),						// 네트워크 설정 문제 안내창
		DIALOG_MIRACAST_DETECT(12),						// 미라캐스트 감지 확인창
		DIALOG_DRM_ERROR(21),							// DRM 라이선스 오류 확인창
		DIALOG_PLAY_ALERT(24),							// 플레이어 엔진 동작 경고
		DIALOG_DETECT_CAPTURE(26),						// 화면 녹화 탐지
		DIALOG_OVERLAY_PERMISSION(42),					// 다른 앱 위에 그리기 권한 설정 안내
		DIALOG_USE_TIME_LIMIT(43);						// 사용기간 제한
		private final int value;

		
		private STATE(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	};

	/**
	 * code is 0 in every call from this class except the positive button of DIALOG_USE_TIME_LIMIT,
	 * which passes the stored code.
	 */
	public static interface Listener {
		void onDialog(STATE dlgState, int code, int button);
	}

	/**
	 * Defaults to 0 when a constructor without a code is used. It is shown in the
	 * DIALOG_DATA_INFO_ERROR message and in the default-branch prefix.
	 */
	private int code = 0;
	private STATE state;
	/**
	 * Displayed only by DIALOG_USE_TIME_LIMIT, DIALOG_CONTINUE_YES_NO, DIALOG_DRM_ERROR,
	 * DIALOG_PLAY_ALERT and the default branch. Other states use resource strings.
	 */
	private String message;
	private Listener listener;

	/**
	 * These static accessors take the instance explicitly, and the click handlers call them with
	 * PlayerDialog.this.
	 */
	public static int getCode(PlayerDialog instance) {
		return instance.code;
	}

	public static PlayerDialog.Listener getListener(PlayerDialog instance) {
		return instance.listener;
	}

	public static STATE getState(PlayerDialog instance) {
		return instance.state;
	}

	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// A null state, as left by the no-argument constructor, produces no callback.
		if (state == null) {
			return;
		}
		// DIALOG_FINISH_YES_NO, DIALOG_ERROR_FINISH, DIALOG_UPDATE_YES_NO and
		// DIALOG_OVERLAY_PERMISSION are absent here, so cancelling them notifies no one. The code
		// argument is always 0.
		switch (state) {
		case DIALOG_CONTINUE_YES_NO:
		case DIALOG_DATA_INFO_ERROR:
		case DIALOG_USE_TIME_LIMIT:
		case DIALOG_NETWORK_FAIL:
		case DIALOG_MIRACAST_DETECT:
		case DIALOG_DRM_ERROR:
		case DIALOG_PLAY_ALERT:
		case DIALOG_DETECT_CAPTURE:
			if (listener != null) {
				listener.onDialog(state, 0, DIALOG_CANCEL);
			}
			break;
		}
	}
	
	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// A no-op listener is installed so the click handlers can call getListener(...).onDialog
		// without a null check.
		if (this.listener == null) {
			this.listener = new Listener() {
				@Override
				public void onDialog(STATE dlgState, int code, int button) {
				}
			};
		}

		// Without a state, a fixed error message with an OK button is shown. OK only dismisses and
		// never calls the listener.
		if (this.state == null) {
			builder.setTitle("오류").setMessage("상태가 유효하지 않습니다").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismiss();
				}
			});
		} else {
			switch (this.state) {
			case DIALOG_USE_TIME_LIMIT: {
				builder.setTitle(R.string.dialog_title_common);

				builder.setMessage(message);

				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						// This is the only handler that forwards the stored code rather than 0.
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), getCode(PlayerDialog.this), DIALOG_CHOICE_POSITIVE);
					}
				});

			}
			break;
			case DIALOG_DETECT_CAPTURE: {
				// This dialog has no title and only a finish button, so the user can leave it only
				// through the positive choice or by cancelling, which onCancel reports as
				// DIALOG_CANCEL.
				builder.setMessage(getResources().getString(R.string.dialog_message_detect_capture));

				builder.setPositiveButton(R.string.finish, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_POSITIVE);
					}
				});
			}
			break;
			case DIALOG_OVERLAY_PERMISSION: {
				builder.setMessage(getResources().getString(R.string.dialog_overlay_permission));

				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_POSITIVE);
					}
				});

				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						// This state is missing from onCancel, so a back press sends nothing,
						// while this cancel button does report NEGATIVE.
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_NEGATIVE);
					}
				});
			}
			break;

			case DIALOG_FINISH_YES_NO: {
				builder.setTitle(R.string.dialog_title_finish_yes_no);

				builder.setMessage(R.string.dialog_message_finish_yes_no);

				builder.setPositiveButton(R.string.finish, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_POSITIVE);
					}
				});
				// The cancel button here only dismisses; the listener is not told. Cancelling by
				// back press is also unreported, so the caller hears only about the finish choice.
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
					}
				});
			}
			break;

			case DIALOG_CONTINUE_YES_NO: {
				builder.setMessage(this.message);
				builder.setPositiveButton(R.string.play_continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_POSITIVE);
					}
				});

				// The negative button means "play from the start", in contrast to the positive
				// "continue" choice. Both report code 0.
				builder.setNegativeButton(R.string.play_first, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_NEGATIVE);
					}
				});
			}
			break;

			case DIALOG_UPDATE_YES_NO: {
				builder.setMessage(R.string.dialog_message_update_yes_no);
				builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_POSITIVE);
					}
				});

				// The negative button is labelled finish, so declining the update is reported as
				// NEGATIVE.
				builder.setNegativeButton(R.string.finish, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_NEGATIVE);
					}
				});
			}
			break;

			case DIALOG_NETWORK_FAIL: {
				builder.setMessage(R.string.dialog_message_network_fail);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_POSITIVE);
					}
				});
			}
			break;

			case DIALOG_MIRACAST_DETECT: {
				builder.setMessage(R.string.dialog_message_miracast_detect);
				builder.setPositiveButton(R.string.finish, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_POSITIVE);
					}
				});
			}
			break;

			case DIALOG_DATA_INFO_ERROR: {
				// code is substituted into the resource template with String.format. For example,
				// code 12 replaces the template's integer specifier with "12".
				builder.setMessage(String.format(getResources().getString(R.string.dialog_message_data_info_error), code));

				builder.setPositiveButton(R.string.finish, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_POSITIVE);
					}
				});
				break;
			}
			case DIALOG_DRM_ERROR: {
				builder.setMessage(message);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_POSITIVE);
					}
				});
				break;
			}

			// This case has no braces, unlike the cases above it, but it still ends with its own
			// break, so it does not fall into default.
			case DIALOG_PLAY_ALERT:
				builder.setMessage(message);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_POSITIVE);
					}

				});
				// The finish choice is reported as NEGATIVE, and OK is reported as POSITIVE.
				builder.setNegativeButton(R.string.finish, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_NEGATIVE);
					}
				});
				break;

			// This branch handles DIALOG_ERROR_FINISH and any constant without its own case. The
			// text is prefixed with the enum name and code. For example, state
			// DIALOG_ERROR_FINISH, code 7 and message "x" give "[DIALOG_ERROR_FINISH:7] x". When
			// isNotBlank rejects the message, the resource text follows the prefix instead.
			default: {
				builder.setTitle(R.string.dialog_title_common);
				if (StringUtils.isNotBlank(this.message)) {
					builder.setMessage("[" + this.state + ":" + this.code + "] " + this.message);
				} else {
					builder.setMessage("[" + this.state + ":" + this.code + "] " + getResources().getString(R.string.dialog_message_error_finish));
				}
				builder.setPositiveButton(R.string.finish, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
						getListener(PlayerDialog.this).onDialog(getState(PlayerDialog.this), 0, DIALOG_CHOICE_POSITIVE);
					}
				});
				break;
			}
			}
		}

		return builder.create();
	}

	/**
	 * This override only delegates to the superclass.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The fragment framework re-creates fragments through the public no-argument constructor. An
	 * instance made this way keeps state null, code 0, and message and listener null, so it shows
	 * the fallback error dialog.
	 */
	public PlayerDialog() {

	}

	/**
	 * Without a listener, onCreateDialog substitutes a no-op listener, so every choice is silently
	 * dropped.
	 */
	public PlayerDialog(STATE state) {
		super();
		this.state = state;
	}

	public PlayerDialog(STATE state, Listener listener) {
		super();
		this.state = state;
		this.listener = listener;
	}

	/**
	 * Use this constructor when the code must appear in the message or reach the listener, as with
	 * DIALOG_DATA_INFO_ERROR or DIALOG_USE_TIME_LIMIT.
	 */
	public PlayerDialog(STATE state, int code, Listener listener) {
		super();
		this.state = state;
		this.code = code;
		this.listener = listener;
	}

	/**
	 * Use this constructor for states that display the caller-supplied message text.
	 */
	public PlayerDialog(STATE state, int code, String message, Listener listener) {
		super();
		this.state = state;
		this.code = code;
		this.message = message;
		this.listener = listener;
	}

}
