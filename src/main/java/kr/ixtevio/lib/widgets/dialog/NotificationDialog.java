/*
 * Shows a notification dialog that can only be acted on through its OK button, with a title, an
 * HTML body and that button, all from the layout and view ids in SceneSettings. Callers must fill
 * bounds, title, message and listener before the dialog is first shown, because onCreate reads
 * them.
 */
package kr.ixtevio.lib.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import android.view.View;

import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;

public final class NotificationDialog extends Dialog {
    public String message;
    public Rect bounds;
    public String title;
    public View.OnClickListener listener;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final SceneSettings sceneSettings = SceneSettings.instance();
        this.setContentView(sceneSettings.getDialogNotificationLayoutId());
        // With both flags off, neither an outside touch nor back closes it; only the OK listener
        // can respond.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        final TextView textView = (TextView)this.findViewById(sceneSettings.getDialogNotificationTitleId());
        final TextView textView2 = (TextView)this.findViewById(sceneSettings.getDialogNotificationBodyId());
        final Button okButton = (Button)this.findViewById(sceneSettings.getDialogNotificationBtnOkId());
        // Sets the minimum width to 90% of the bounds width, e.g. 1080 wide gives 972; a null
        // bounds throws here.
        this.findViewById(sceneSettings.getDialogNotificationLayoutDialogId()).setMinimumWidth((int)((float)this.bounds.width() * 0.9f));
        textView.setText(this.title);
        // Parses the message as HTML, so tags in it are rendered rather than shown literally.
        textView2.setText(Html.fromHtml(this.message));
        okButton.setOnClickListener(this.listener);
    }

    public NotificationDialog(Context context) {
        super(context);
    }
}
