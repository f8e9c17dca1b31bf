/*
 * Wraps a platform spinner progress dialog in a DialogFragment, showing the waiting message from
 * SceneSettings. Neither the inner dialog nor the fragment can be cancelled, so the caller must
 * dismiss it. getInstance stores the given state in the fragment arguments.
 */
package kr.ixtevio.lib.widgets.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import kr.ixtevio.lib.zoneplayer.data.BaseInterface;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;

public class ProgressDialog extends DialogFragment implements BaseInterface {
    /** 다이얼로그 태그 */
    public static final String DIALOG_TAG = "progress-dialog";

    private static final String KEY_STATE = "state";

    /**
     * 생성자에서 직접 호출하지 않고 이 메소드를 통해 다이얼로그를 생성하도록 권고한다.
     *
     * @param state 다이얼로그 상태
     * @return 다이얼로그 프레그먼트 객체
     */
    public static ProgressDialog getInstance(int state) {
        // Arguments are kept by the fragment system across recreation, unlike constructor fields,
        // which is why state goes into the bundle.
        final ProgressDialog dialog = new ProgressDialog();

        final Bundle bundle = new Bundle();
        bundle.putInt(KEY_STATE, state);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final android.app.ProgressDialog progressDialog = new android.app.ProgressDialog(getActivity());
        progressDialog.setMessage(SceneSettings.instance().getDialogMessageWaiting());
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // The fragment's own flag governs back-press dismissal, so it is set alongside the inner
        // dialog's.
        setCancelable(false);

        return progressDialog;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
