/*
 * Adapts an Android dialog button click into one of CatDialog's static handlers, chosen by the
 * code fixed at construction and passing on the original interface and button id.
 */
package kr.ixtevio.lib.widgets.dialog;

import android.content.DialogInterface;

public final class CatDialogClickListener implements DialogInterface.OnClickListener {
    public final CatDialog dialog;
    public final int action;

    public CatDialogClickListener(CatDialog catDialog, int n) {
        action = n;
        dialog = catDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        int n2 = action;
        switch(n2) {
            case 0:
                CatDialog.onDeleteItemConfirm(dialog, dialogInterface, n);
                break;
            case 1:
                CatDialog.onDeleteItemCancel(dialog, dialogInterface, n);
                break;
            case 2:
                CatDialog.onDeleteItemsConfirm(dialog, dialogInterface, n);
                break;
            // Code 3, and any code outside 0 to 2, ends up as a multi-item cancel.
            default:
                CatDialog.onDeleteItemsCancel(dialog, dialogInterface, n);
        }

    }
}
