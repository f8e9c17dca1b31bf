/*
 * Builds one of many fixed alert dialogs from an integer state and reports the button the user
 * pressed back to a listener. A getInstance overload packs the state and any optional code, title,
 * message and button text into the fragment's arguments and keeps the listener in a field.
 * onCreateDialog later copies those arguments back into fields, switches on the state to pick the
 * title, message and buttons, and wires each button through a static dispatch method to a private
 * handler. Most handlers dismiss and then call the listener with the state, a code and a choice of
 * 1 or -1, and onCancel reports choice 2. Handlers and onCancel read the fields that
 * onCreateDialog fills, so they depend on it having run first.
 */
package kr.ixtevio.lib.zoneplayer.gui.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import pellabex.android.solah.sys.fragment.SolahDialogFragment;

import kr.ixtevio.lib.zoneplayer.data.BaseInterface;
import kr.ixtevio.lib.zoneplayer.interfaces.BaseDialogListener;
import kr.ixtevio.lib.zoneplayer.service.settings.MipmapSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.StringSettings;

import app.core.StringUtils;


/**
 * The fields below are working copies of the arguments Bundle. The Bundle is the lasting form, and
 * onCreateDialog refills the fields from it each time it runs.
 */
public class CustomDialog extends SolahDialogFragment implements BaseInterface {

    /**
     * A tag string for callers to pass when showing the fragment; nothing in this class reads it.
     */
    public static final String DIALOG_TAG = "download-dialog";

    /**
     * The handlers pass the literals 1 and -1 rather than these constants, so editing a value here
     * does not change what they report. Only onCancel uses one of them, DIALOG_CANCEL, and no
     * handler reports the neutral value 0 as a choice.
     */
    public static final int DIALOG_CHOICE_NEGATIVE = -1;
    public static final int DIALOG_CHOICE_NEUTRAL = 0;
    public static final int DIALOG_CHOICE_POSITIVE = 1;
    public static final int DIALOG_CANCEL = 2;

    /*=============================================================================================================*
     * Dialog State
     *=============================================================================================================*/
    public static final int STATUS_UPDATE_ALERT = 1001;
    /**
     * These named states share one int space with the bare numeric labels in onCreateDialog's
     * switch, such as 8 or 1112. A new state must not repeat any label already there, because the
     * compiler rejects duplicate case labels.
     */
    public static final int STATUS_MESSAGE_ALERT = 1002;
    public static final int STATUS_LOGOUT_ALERT = 1003;
    public static final int STATUS_LATEST_STUDY_TIME = 1004;
    public static final int STATUS_NO_NETWORK = 1005;

    /**
     * Every getInstance overload writes KEY_STATE. The other keys are written only by the
     * overloads that take the matching value, and onCreateDialog checks each of them with
     * containsKey before reading it.
     */
    public static final String KEY_STATE = "state";
    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";
    /**
     * Unlike the other keys this one is private, so outside code can get a title into the
     * arguments only through a getInstance overload that takes one.
     */
    private static final String KEY_TITLE = "title";
    public static final String KEY_POSITIVE_BUTTON = "pbtn";

    /**
     * Holds 0 until onCreateDialog copies KEY_STATE in. onCancel and every reporting handler pass
     * it as the first listener argument.
     */
    private int state;
    /**
     * Stays 0 unless the arguments carry KEY_CODE. The "Code" handlers report this value and the
     * "Zero" handlers report 0 in its place.
     */
    private int code;
    /**
     * Only the STATUS_MESSAGE_ALERT branch reads this field.
     */
    private String title;
    /**
     * Shown directly by several branches and used as a format argument by states 14 and 16; it
     * stays null when KEY_MESSAGE is absent.
     */
    private String message;
    /**
     * Copied from KEY_POSITIVE_BUTTON, which only the (state, message, pbtn, listener) overload
     * writes.
     */
    private String pbtn;
    /**
     * The listener lives only in this field and is never written into the arguments Bundle. A
     * fragment rebuilt from its arguments therefore starts with a null listener, and its handlers
     * then report nothing.
     */
    private BaseDialogListener listener;

    // Static entry points used by the button lambdas to reach the handlers below.
    public static void dispatchNegativeCode42(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        // Bound to state 13's Cancel button, so the listener receives (13, code, -1).
        dialog.handleNegativeCode42(dialogInterface, which);
    }

    /**
     * Bound to state 13's OK button, so the listener receives (13, code, 1).
     */
    public static void dispatchPositiveCode14(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode14(dialogInterface, which);
    }

    /**
     * Bound to state 23's only button, so the listener receives (23, 0, 1).
     */
    public static void dispatchPositiveZero24(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveZero24(dialogInterface, which);
    }

    /**
     * Bound to state 22's Cancel button, so the listener receives (22, 0, -1).
     */
    public static void dispatchNegativeZero5(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleNegativeZero5(dialogInterface, which);
    }

    /**
     * Bound to state 20's only button, which just dismisses.
     */
    public static void dispatchDismiss33(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleDismiss33(dialogInterface, which);
    }

    /**
     * Bound to state 44's Cancel button, which dismisses without calling the listener.
     */
    public static void dispatchDismiss39(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleDismiss39(dialogInterface, which);
    }

    /**
     * Bound to the OK button of STATUS_LATEST_STUDY_TIME, so the listener receives (1004, 0, 1).
     */
    public static void dispatchPositiveZero6(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveZero6(dialogInterface, which);
    }

    /**
     * Bound to the OK button of STATUS_MESSAGE_ALERT, so the listener receives (1002, code, 1).
     */
    public static void dispatchPositiveCode46(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode46(dialogInterface, which);
    }

    /**
     * Bound to state 1113's Cancel button, which dismisses without calling the listener.
     */
    public static void dispatchDismiss32(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleDismiss32(dialogInterface, which);
    }

    /**
     * Bound to state 17's only button, which just dismisses.
     */
    public static void dispatchDismiss9(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleDismiss9(dialogInterface, which);
    }

    /**
     * Bound to state 35's only button, so the listener receives (35, code, 1).
     */
    public static void dispatchPositiveCode35(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode35(dialogInterface, which);
    }

    /**
     * Bound to state 1113's OK button, so the listener receives (1113, code, 1).
     */
    public static void dispatchPositiveCode48(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode48(dialogInterface, which);
    }

    /**
     * Bound to state 18's only button, so the listener receives (18, 0, 1).
     */
    public static void dispatchPositiveZero2(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveZero2(dialogInterface, which);
    }

    /**
     * Bound to state 27's OK button, so the listener receives (27, code, 1).
     */
    public static void dispatchPositiveCode8(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode8(dialogInterface, which);
    }

    /**
     * Bound to state 16's OK button, so the listener receives (16, code, 1).
     */
    public static void dispatchPositiveCode16(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode16(dialogInterface, which);
    }

    /**
     * Bound to state 1112's only button, so the listener receives (1112, 0, 1).
     */
    public static void dispatchPositiveZero15(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveZero15(dialogInterface, which);
    }

    /**
     * Bound to state 19's only button, which just dismisses.
     */
    public static void dispatchDismiss11(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleDismiss11(dialogInterface, which);
    }

    /**
     * Bound to state 25's only button, which just dismisses.
     */
    public static void dispatchDismiss38(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleDismiss38(dialogInterface, which);
    }

    /**
     * Bound to state 21's only button, so the listener receives (21, code, 1).
     */
    public static void dispatchPositiveCode26(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode26(dialogInterface, which);
    }

    /**
     * Bound to the Cancel button of STATUS_UPDATE_ALERT, so the listener receives (1001, 0, -1).
     */
    public static void dispatchNegativeZero1(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleNegativeZero1(dialogInterface, which);
    }

    /**
     * Bound to state 34's only button, which just dismisses.
     */
    public static void dispatchDismiss37(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleDismiss37(dialogInterface, which);
    }

    /**
     * Bound to state 30's only button, so the listener receives (30, code, 1).
     */
    public static void dispatchPositiveCode28(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode28(dialogInterface, which);
    }

    /**
     * Bound to the OK button of STATUS_LOGOUT_ALERT, so the listener receives (1003, code, 1).
     */
    public static void dispatchPositiveCode45(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode45(dialogInterface, which);
    }

    /**
     * Bound to state 29's Cancel button, so the listener receives (29, code, -1).
     */
    public static void dispatchNegativeCode31(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleNegativeCode31(dialogInterface, which);
    }

    /**
     * Bound to state 29's OK button, so the listener receives (29, code, 1).
     */
    public static void dispatchPositiveCode12(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode12(dialogInterface, which);
    }

    /**
     * Bound to state 22's OK button, so the listener receives (22, 0, 1).
     */
    public static void dispatchPositiveZero20(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveZero20(dialogInterface, which);
    }

    /**
     * Bound to state 41's only button, so the listener receives (41, 0, 1).
     */
    public static void dispatchPositiveZero51(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveZero51(dialogInterface, which);
    }

    /**
     * Bound to state 32's only button, so the listener receives (32, 0, 1).
     */
    public static void dispatchPositiveZero22(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveZero22(dialogInterface, which);
    }

    /**
     * Bound to state 8's update button, so the listener receives (8, 21, 1) whatever code was
     * stored.
     */
    public static void dispatchPositiveUpdate19(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveUpdate19(dialogInterface, which);
    }

    /**
     * Bound to state 14's OK button, so the listener receives (14, code, 1).
     */
    public static void dispatchPositiveCode13(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode13(dialogInterface, which);
    }

    /**
     * Bound to state 44's OK button, so the listener receives (44, 0, 1).
     */
    public static void dispatchPositiveZero4(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveZero4(dialogInterface, which);
    }

    /**
     * Bound to state 40's OK button, so the listener receives (40, 0, 1).
     */
    public static void dispatchPositiveZero25(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveZero25(dialogInterface, which);
    }

    /**
     * Bound to state 14's Cancel button, so the listener receives (14, code, -1).
     */
    public static void dispatchNegativeCode36(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleNegativeCode36(dialogInterface, which);
    }

    /**
     * This overload stores only the state. No listener is attached, so clicks are reported only
     * to a listener supplied some other way.
     */
    public static CustomDialog getInstance(int state) {
        // The listener field stays null here. Because arguments are still set, onCreateDialog
        // finds a state and builds the matching branch.
        CustomDialog dialog = new CustomDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_STATE, state);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Bound to the OK button of STATUS_UPDATE_ALERT, so the listener receives (1001, 0, 1).
     */
    public static void dispatchPositiveZero0(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveZero0(dialogInterface, which);
    }

    /**
     * Bound to state 28's OK button, so the listener receives (28, code, 1).
     */
    public static void dispatchPositiveCode10(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode10(dialogInterface, which);
    }

    /**
     * Bound to the Cancel button of STATUS_LOGOUT_ALERT, so the listener receives (1003, code,
     * -1).
     */
    public static void dispatchNegativeCode50(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleNegativeCode50(dialogInterface, which);
    }

    /**
     * Bound to state 40's Cancel button, so the listener receives (40, 0, -1).
     */
    public static void dispatchNegativeZero23(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleNegativeZero23(dialogInterface, which);
    }

    /**
     * Bound to state 16's Cancel button, so the listener receives (16, 0, -1), not the item code
     * its OK button reports.
     */
    public static void dispatchNegativeZero21(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleNegativeZero21(dialogInterface, which);
    }

    // Click handlers: each dismisses the dialog and reports (state, code, choice) to the listener.
    private void handlePositiveZero0(DialogInterface dialogInterface, int which) {
        // Dismissing comes before the listener call, so the listener runs with the dialog already
        // on its way out.
        dismiss();
        if (listener != null) listener.onDialog(state, 0, 1);
    }

    private void handleNegativeZero1(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, -1);
    }

    private void handlePositiveCode10(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, 1);
    }

    /**
     * This handler and the other Dismiss handlers never call the listener, so the listener hears
     * nothing when these buttons are pressed.
     */
    private void handleDismiss11(DialogInterface dialogInterface, int which) {
        dismiss();
    }

    private void handlePositiveCode12(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, 1);
    }

    private void handlePositiveCode13(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, 1);
    }

    private void handlePositiveCode14(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, 1);
    }

    private void handlePositiveZero15(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, 1);
    }

    private void handlePositiveCode16(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, 1);
    }

    private void handleDismiss17(DialogInterface dialogInterface, int which) {
        dismiss();
    }

    private void handlePositiveZero18(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, 1);
    }

    /**
     * Reports the fixed code 21 instead of the stored code. With code 5 stored and state 8, the
     * listener still receives (8, 21, 1).
     */
    private void handlePositiveUpdate19(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 21, 1);
    }

    private void handlePositiveZero2(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, 1);
    }

    private void handlePositiveZero20(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, 1);
    }

    private void handleNegativeZero21(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, -1);
    }

    private void handlePositiveZero22(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, 1);
    }

    private void handleNegativeZero23(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, -1);
    }

    private void handlePositiveZero24(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, 1);
    }

    private void handlePositiveZero25(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, 1);
    }

    private void handlePositiveCode26(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, 1);
    }

    private void handleNegativeCode27(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, -1);
    }

    private void handlePositiveCode28(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, 1);
    }

    private void handleNegativeCode29(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, -1);
    }

    private void handleNegativeZero3(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, -1);
    }

    private void handlePositiveCode30(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, 1);
    }

    private void handleNegativeCode31(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, -1);
    }

    private void handleDismiss32(DialogInterface dialogInterface, int which) {
        dismiss();
    }

    private void handleDismiss33(DialogInterface dialogInterface, int which) {
        dismiss();
    }

    private void handleDismiss34(DialogInterface dialogInterface, int which) {
        dismiss();
    }

    private void handlePositiveCode35(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, 1);
    }

    private void handleNegativeCode36(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, -1);
    }

    private void handleDismiss37(DialogInterface dialogInterface, int which) {
        dismiss();
    }

    private void handleDismiss38(DialogInterface dialogInterface, int which) {
        dismiss();
    }

    private void handleDismiss39(DialogInterface dialogInterface, int which) {
        dismiss();
    }

    private void handlePositiveZero4(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, 1);
    }

    private void handleDismiss40(DialogInterface dialogInterface, int which) {
        dismiss();
    }

    private void handlePositiveCode41(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, 1);
    }

    private void handleNegativeCode42(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, -1);
    }

    private void handlePositiveCode43(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, code, 1);
    }

    /**
     * Copies the field into a local before the null check. The result matches the one-line
     * handlers: the listener is called once when set and skipped when null.
     */
    private void handlePositiveCode44(DialogInterface dialogInterface, int which) {
        dismiss();
        BaseDialogListener listener = this.listener;
        if (listener != null) {
            listener.onDialog(state, code, 1);
        }
    }

    private void handlePositiveCode45(DialogInterface dialogInterface, int which) {
        dismiss();
        BaseDialogListener listener = this.listener;
        if (listener != null) {
            listener.onDialog(state, code, 1);
        }
    }

    private void handlePositiveCode46(DialogInterface dialogInterface, int which) {
        dismiss();
        BaseDialogListener listener = this.listener;
        if (listener != null) {
            listener.onDialog(state, code, 1);
        }
    }

    private void handleNegativeCode47(DialogInterface dialogInterface, int which) {
        dismiss();
        BaseDialogListener listener = this.listener;
        if (listener != null) {
            listener.onDialog(state, code, -1);
        }
    }

    private void handlePositiveCode48(DialogInterface dialogInterface, int which) {
        dismiss();
        BaseDialogListener listener = this.listener;
        if (listener != null) {
            listener.onDialog(state, code, 1);
        }
    }

    private void handlePositiveCode49(DialogInterface dialogInterface, int which) {
        dismiss();
        BaseDialogListener listener = this.listener;
        if (listener != null) {
            listener.onDialog(state, code, 1);
        }
    }

    private void handleNegativeZero5(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, -1);
    }

    private void handleNegativeCode50(DialogInterface dialogInterface, int which) {
        dismiss();
        BaseDialogListener listener = this.listener;
        if (listener != null) {
            listener.onDialog(state, code, -1);
        }
    }

    private void handlePositiveZero51(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, 1);
    }

    private void handlePositiveZero6(DialogInterface dialogInterface, int which) {
        dismiss();
        if (listener != null) listener.onDialog(state, 0, 1);
    }

    private void handleDismiss7(DialogInterface dialogInterface, int which) {
        dismiss();
    }

    private void handlePositiveCode8(DialogInterface dialogInterface, int which) {
        dismiss();
        BaseDialogListener listener = this.listener;
        if (listener != null) {
            listener.onDialog(state, code, 1);
        }
    }

    private void handleDismiss9(DialogInterface dialogInterface, int which) {
        dismiss();
    }

    /**
     * Bound to state 46's OK button, so the listener receives (46, code, 1).
     */
    public static void dispatchPositiveCode43(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode43(dialogInterface, which);
    }

    /**
     * Bound to state 8's finish button, so the listener receives (8, 0, -1).
     */
    public static void dispatchNegativeZero3(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleNegativeZero3(dialogInterface, which);
    }

    /**
     * Bound to state 33's Cancel button, so the listener receives (33, code, -1).
     */
    public static void dispatchNegativeCode47(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleNegativeCode47(dialogInterface, which);
    }

    /**
     * Bound to state 27's Cancel button, so the listener receives (27, code, -1).
     */
    public static void dispatchNegativeCode27(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleNegativeCode27(dialogInterface, which);
    }

    /**
     * Bound to state 38's only button, so the listener receives (38, code, 1).
     */
    public static void dispatchPositiveCode44(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode44(dialogInterface, which);
    }

    /**
     * Bound to state 46's Cancel button, which dismisses without calling the listener.
     */
    public static void dispatchDismiss40(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleDismiss40(dialogInterface, which);
    }

    /**
     * Bound to the OK button of STATUS_NO_NETWORK, so the listener receives (1005, code, 1).
     */
    public static void dispatchPositiveCode49(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode49(dialogInterface, which);
    }

    /**
     * Bound to the close button of STATUS_MESSAGE_ALERT, which dismisses without calling the
     * listener.
     */
    public static void dispatchDismiss17(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleDismiss17(dialogInterface, which);
    }

    /**
     * Bound to state 45's only button, so the listener receives (45, 0, 1).
     */
    public static void dispatchPositiveZero18(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveZero18(dialogInterface, which);
    }

    /**
     * Bound to state 28's Cancel button, so the listener receives (28, code, -1).
     */
    public static void dispatchNegativeCode29(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleNegativeCode29(dialogInterface, which);
    }

    /**
     * Bound to state 31's only button, which just dismisses.
     */
    public static void dispatchDismiss34(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleDismiss34(dialogInterface, which);
    }

    /**
     * Bound to state 33's retry button, so the listener receives (33, code, 1).
     */
    public static void dispatchPositiveCode30(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode30(dialogInterface, which);
    }

    /**
     * Bound to the only button of the default branch, which just dismisses.
     */
    public static void dispatchDismiss7(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handleDismiss7(dialogInterface, which);
    }

    /**
     * Bound to state 39's only button, so the listener receives (39, code, 1).
     */
    public static void dispatchPositiveCode41(CustomDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.handlePositiveCode41(dialogInterface, which);
    }

    /**
     * Always reports code 0 with choice 2, whatever code was stored. For state 1003 with code 7
     * the listener receives (1003, 0, 2). super runs first, and state comes from the field, so it
     * is 0 if onCreateDialog never ran.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        int state = this.state;
        BaseDialogListener listener = this.listener;
        if(listener != null) {
            listener.onDialog(state, 0, DIALOG_CANCEL);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The settings objects are fetched before the null-arguments check. Only the
        // STATUS_MESSAGE_ALERT branch uses msi, for its icon.
        StringSettings ssi=StringSettings.instance();
        MipmapSettings msi=MipmapSettings.instance();

        // getActivity() supplies the builder's context; onCreateDialog runs while the fragment is
        // attached to its activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Bundle args = getArguments();
        // Every getInstance overload sets arguments, so this path needs an instance built some
        // other way. It returns a dialog with no title, message or buttons, and state stays at its
        // current value.
        if(args == null) {
            return builder.create();
        }
        // Read without a containsKey check; getInt gives 0 for a missing key, and 0 has no case
        // label, so it would fall to the default branch.
        state = args.getInt(KEY_STATE);
        // Each optional key is copied only when present, so a missing key leaves its field
        // unchanged. The (state, message, pbtn, listener) overload writes no KEY_CODE, so code
        // stays 0, and its "Code" handlers then report 0.
        if(args.containsKey(KEY_CODE)) {
            code = args.getInt(KEY_CODE);
        }
        if(args.containsKey(KEY_TITLE)) {
            title = args.getString(KEY_TITLE);
        }
        if(args.containsKey(KEY_MESSAGE)) {
            message = args.getString(KEY_MESSAGE);
        }
        if(args.containsKey(KEY_POSITIVE_BUTTON)) {
            pbtn = args.getString(KEY_POSITIVE_BUTTON);
        }

        // Case labels are matched by value, not by position, so the default branch sitting among
        // the cases does not change which branch a state reaches. Any state without its own label,
        // including an unknown number, gets the common title, the error-finish message and one OK
        // button that only dismisses.
        switch (state) {
        // Falls back to the built-in update text when StringUtils.isNotBlank rejects message. This
        // branch sets no title.
        case STATUS_UPDATE_ALERT: {
                if(StringUtils.isNotBlank(message)){
                    builder.setMessage(message);
                }else{
                    builder.setMessage(ssi.dialog_update_need());
                }
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveZero0(this, dialogInterface, which));
                builder.setNegativeButton(ssi.cancel(), (dialogInterface, which) -> dispatchNegativeZero1(this, dialogInterface, which));
            }
            break;
        // dialog_message_error_finish is passed to getResources().getString, so it must give a
        // string resource id.
        default:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(getResources().getString(ssi.dialog_message_error_finish()));
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchDismiss7(this, dialogInterface, which));
            break;
        // States 27 and 28 show the same text and wire different handlers that report the same
        // way, the stored code with 1 or -1; only the state in the report differs.
        case 27:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(ssi.dialog_confirm_delete_download());
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode8(this, dialogInterface, which));
                builder.setNegativeButton(ssi.cancel(), (dialogInterface, which) -> dispatchNegativeCode27(this, dialogInterface, which));
            break;
        case 28:
            builder.setTitle(ssi.dialog_title_common());
            builder.setMessage(ssi.dialog_confirm_delete_download());
            builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode10(this, dialogInterface, which));
            builder.setNegativeButton(ssi.cancel(), (dialogInterface, which) -> dispatchNegativeCode29(this, dialogInterface, which));
            break;
        case 29:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(ssi.dialog_confirm_delete());
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode12(this, dialogInterface, which));
                builder.setNegativeButton(ssi.cancel(), (dialogInterface, which) -> dispatchNegativeCode31(this, dialogInterface, which));
            break;
        // The two buttons report different codes: update gives 21 with choice 1, and finish gives
        // 0 with choice -1.
        case 8:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(ssi.dialog_message_update_yes_no());
                builder.setPositiveButton(ssi.update(), (dialogInterface, which) -> dispatchPositiveUpdate19(this, dialogInterface, which));
                builder.setNegativeButton(ssi.finish(), (dialogInterface, which) -> dispatchNegativeZero3(this, dialogInterface, which));
            break;
        // Shows message as it is, with no fallback text. The single button only dismisses.
        case 17:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(message);
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchDismiss9(this, dialogInterface, which));
            break;
        case 18:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(ssi.dialog_message_download_cancel());
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveZero2(this, dialogInterface, which));
            break;
        // The only branch that uses dialog_title_finish_yes_no. message becomes a format argument
        // of dialog_message_cancel_item.
        case 14:
                builder.setTitle(ssi.dialog_title_finish_yes_no());
                builder.setMessage(getResources().getString(ssi.dialog_message_cancel_item(), message));
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode13(this, dialogInterface, which));
                builder.setNegativeButton(ssi.cancel(), (dialogInterface, which) -> dispatchNegativeCode36(this, dialogInterface, which));
            break;
        case 19:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(ssi.dialog_message_no_content());
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchDismiss11(this, dialogInterface, which));
            break;
        case 31:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(ssi.dialog_unusable_space());
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchDismiss34(this, dialogInterface, which));
            break;
        case 34:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(ssi.dialog_media_mount_error());
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchDismiss37(this, dialogInterface, which));
            break;
        // No title is set, so only the message and the OK button appear.
        case 20:
                builder.setMessage(ssi.dialog_message_invalid_cert_term());
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchDismiss33(this, dialogInterface, which));
            break;
        case 25:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(ssi.dialog_message_no_ext_sd());
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchDismiss38(this, dialogInterface, which));
            break;
        case 22:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(ssi.dialog_message_go_folder());
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveZero20(this, dialogInterface, which));
                builder.setNegativeButton(ssi.cancel(), (dialogInterface, which) -> dispatchNegativeZero5(this, dialogInterface, which));
            break;
        case 32:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(ssi.dialog_exist_active_download());
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveZero22(this, dialogInterface, which));
            break;
        case 13:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(ssi.dialog_message_cancel_all());
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode14(this, dialogInterface, which));
                builder.setNegativeButton(ssi.cancel(), (dialogInterface, which) -> dispatchNegativeCode42(this, dialogInterface, which));
            break;
        case 16:
                builder.setTitle(ssi.dialog_title_common());
                // The message is inserted as a format argument into the delete-item string
                // resource.
                builder.setMessage(getResources().getString(ssi.dialog_message_delete_item(), message));
                // OK reports the stored code but Cancel reports 0, so a listener reading the code
                // on cancel for this state always gets 0.
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode16(this, dialogInterface, which));
                builder.setNegativeButton(ssi.cancel(), (dialogInterface, which) -> dispatchNegativeZero21(this, dialogInterface, which));
            break;
        // States 21, 30, 35, 38 and 39 share one form: the caller's message and an OK button that
        // reports the stored code with choice 1.
        case 21:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(message);
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode26(this, dialogInterface, which));
            break;
        case 23:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(ssi.dialog_message_no_download());
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveZero24(this, dialogInterface, which));
            break;
        case 30:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(message);
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode28(this, dialogInterface, which));
            break;
        // Both buttons report the stored code: retry with choice 1 and cancel with -1.
        case 33:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(ssi.network_error());
                builder.setPositiveButton(ssi.retry(), (dialogInterface, which) -> dispatchPositiveCode30(this, dialogInterface, which));
                builder.setNegativeButton(ssi.cancel(), (dialogInterface, which) -> dispatchNegativeCode47(this, dialogInterface, which));
            break;
        case 35:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(message);
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode35(this, dialogInterface, which));
            break;
        case 38:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(message);
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode44(this, dialogInterface, which));
            break;
        case 39:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(message);
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode41(this, dialogInterface, which));
            break;
        case 40:
                builder.setTitle(ssi.dialog_title_common());
                builder.setMessage(ssi.message_permission_overlay());
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveZero25(this, dialogInterface, which));
                builder.setNegativeButton(ssi.cancel(), (dialogInterface, which) -> dispatchNegativeZero23(this, dialogInterface, which));
            break;

        // The logout branch sets no title, and both of its buttons report the stored code.
        case STATUS_LOGOUT_ALERT:
                builder.setMessage(ssi.message_logout_alert());
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode45(this, dialogInterface, which));
                builder.setNegativeButton(ssi.cancel(), (dialogInterface, which) -> dispatchNegativeCode50(this, dialogInterface, which));
            break;
        // The only branch that reads title, so a title passed to getInstance shows for
        // STATUS_MESSAGE_ALERT alone. The close button only dismisses.
        case STATUS_MESSAGE_ALERT:
                builder.setIcon(msi.ic_launcher());
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode46(this, dialogInterface, which));
                builder.setNegativeButton(ssi.close(), (dialogInterface, which) -> dispatchDismiss17(this, dialogInterface, which));
            break;
        // Reports 0 rather than the stored code, even when the caller supplied one.
        case STATUS_LATEST_STUDY_TIME:
            builder.setMessage(message);
            builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveZero6(this, dialogInterface, which));
            break;

        case 41:
            builder.setTitle(ssi.dialog_title_common());
            builder.setMessage(ssi.dialog_permission_need());
            builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveZero51(this, dialogInterface, which));
            break;
        // OK reports the stored code, while Cancel only dismisses and sends nothing.
        case 1113:
            builder.setTitle(ssi.dialog_title_common());
            builder.setMessage(ssi.dialog_message_network_warning3());
            builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode48(this, dialogInterface, which));
            builder.setNegativeButton(ssi.cancel(), (dialogInterface, which) -> dispatchDismiss32(this, dialogInterface, which));
            break;
        // No title; the OK button reports the stored code with choice 1.
        case STATUS_NO_NETWORK:
            builder.setMessage(message);
            builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode49(this, dialogInterface, which));
            break;
        case 1112:
            builder.setTitle(ssi.dialog_title_common());
            builder.setMessage(ssi.dialog_message_network_warning2());
            builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveZero15(this, dialogInterface, which));
            break;

        // States 44, 45 and 46 show only the caller's message. Their OK buttons report code 0 for
        // 44 and 45 and the stored code for 46, and their Cancel buttons only dismiss.
        case 44:
               builder.setMessage(message);
               builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveZero4(this, dialogInterface, which));
               builder.setNegativeButton(ssi.cancel(), (dialogInterface, which) -> dispatchDismiss39(this, dialogInterface, which));
           break;
        case 45:
               builder.setMessage(message);
               builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveZero18(this, dialogInterface, which));
           break;
        case 46:
               builder.setMessage(message);
               builder.setPositiveButton(ssi.ok(), (dialogInterface, which) -> dispatchPositiveCode43(this, dialogInterface, which));
               builder.setNegativeButton(ssi.cancel(), (dialogInterface, which) -> dispatchDismiss40(this, dialogInterface, which));
           break;
        }//switch-end

        // Reached by every branch, including the default; the switch only configures the builder.
        return builder.create();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Code, title and message are left out of the arguments, so "Code" handlers report 0 and
     * message-only branches show no caller text.
     */
    public static CustomDialog getInstance(int state, BaseDialogListener listener) {
        CustomDialog dialog = new CustomDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putInt(KEY_STATE, state);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Adds KEY_CODE, so "Code" handlers report this value; no message or title is stored.
     */
    public static CustomDialog getInstance(int state, int code, BaseDialogListener listener) {
        CustomDialog dialog = new CustomDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putInt(KEY_STATE, state);
        args.putInt(KEY_CODE, code);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * For branches that show message or format it into a string resource, such as states 14, 16
     * and 21.
     */
    public static CustomDialog getInstance(int state, int code, String message, BaseDialogListener listener) {
        CustomDialog dialog = new CustomDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putInt(KEY_STATE, state);
        args.putInt(KEY_CODE, code);
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The title reaches the screen only when state is STATUS_MESSAGE_ALERT, the one branch that
     * reads it.
     */
    public static CustomDialog getInstance(int state, int code, String title, String message, BaseDialogListener listener) {
        CustomDialog dialog = new CustomDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putInt(KEY_STATE, state);
        args.putInt(KEY_CODE, code);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    public static CustomDialog getInstance(int state, int code, String title, String message, String attack_type, String dos_type, String cycle_count, BaseDialogListener listener){
        CustomDialog dialog = new CustomDialog();
        dialog.listener= listener;
        Bundle args = new Bundle();
        args.putInt(KEY_STATE, state);
        args.putInt(KEY_CODE, code);
        args.putString(KEY_TITLE,title);
        args.putString(KEY_MESSAGE,message);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Writes no KEY_CODE, so code stays 0 and every handler for this dialog reports 0 as the code.
     */
    public static CustomDialog getInstance(int state, String message, String pbtn, BaseDialogListener listener) {
        CustomDialog dialog = new CustomDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putInt(KEY_STATE, state);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_POSITIVE_BUTTON, pbtn);
        dialog.setArguments(args);
        return dialog;
    }
}
