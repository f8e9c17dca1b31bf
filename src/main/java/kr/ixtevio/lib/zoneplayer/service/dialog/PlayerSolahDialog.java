/*
 * Thin DialogBuilder subclass whose static create factory only constructs it for a Context, adding
 * no behavior of its own.
 */
package kr.ixtevio.lib.zoneplayer.service.dialog;

import android.content.Context;

import dialog.DialogBuilder;

public class PlayerSolahDialog extends DialogBuilder {
    public PlayerSolahDialog(Context context) {
        super(context);
    }

    public static PlayerSolahDialog create(Context context) {
        return new PlayerSolahDialog(context);
    }
}
