package kr.ixtevio.lib.zoneplayer.data;

import android.content.Context;

import kr.ixtevio.lib.zoneplayer.gui.download.LMSDBHelper;

/**
 * LMS progress records saved while offline (table TB_LMS, key lms_id), read back to be sent and
 * deleted once the server accepted them.
 */
public class LMSProvider extends BaseProvider {

    public LMSProvider(Context context) {
        this.context = context;
        this.tableName = "TB_LMS";
        this.tableKey = "lms_id";
        // Uses the application context when there is one, and falls back to the given context when
        // getApplicationContext returns null.
        this.dbHelper = LMSDBHelper.with(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
