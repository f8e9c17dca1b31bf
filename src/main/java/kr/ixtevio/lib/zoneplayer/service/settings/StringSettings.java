/*
 * Holds a single process-wide provider of text resource ids: the first non-null object given to
 * instance(StringSettings) is kept. getString turns an id into text through the stored Context.
 * Subclasses implement the abstract int getters, so a caller writes
 * StringSettings.instance().getString(StringSettings.instance().ok()). instance() returns null
 * until something has been registered.
 */
package kr.ixtevio.lib.zoneplayer.service.settings;

import android.content.Context;

public abstract class StringSettings {
	
	/**
	 * Null until registered; later instance(StringSettings) calls don't replace it.
	 */
	private static StringSettings INSTANCE;
	
	public synchronized static StringSettings instance() {
		return INSTANCE;
	}
	
	/**
	 * A null argument while unset keeps INSTANCE null and returns null.
	 */
	public synchronized static StringSettings instance(StringSettings stringSetting) {
		if (INSTANCE == null) {
			INSTANCE = stringSetting;
		}
		return INSTANCE;
	}
	
	/**
	 * Final and set once in the constructor, so every getString call resolves against the same
	 * Context.
	 */
	protected final Context context;
	public StringSettings(Context context) {
		this.context = context;
	}
	
	/**
	 * Delegates to Context.getString, which throws Resources.NotFoundException when the id names
	 * no string.
	 */
	public String getString(int resourceId) {
		return context.getString(resourceId);
	}

	/**
	 * Each abstract getter returns an int id, not text; getString resolves it.
	 */
	public abstract int app_scheme();

	public abstract int app_notification_channel_id();

	public abstract int network_error();

	public abstract int finish();
	
	public abstract int ok();

	public abstract int cancel();

	public abstract int update();

	public abstract int close();

	public abstract int retry();

	public abstract int dialog_exist_active_download();

	public abstract int dialog_media_mount_error();

	public abstract int dialog_message_no_download();

	public abstract int dialog_message_update_yes_no();

	public abstract int dialog_message_delete_item();

	public abstract int dialog_message_download_cancel();
	
	public abstract int dialog_title_common();
	
	public abstract int dialog_title_finish_yes_no();
	
	public abstract int dialog_update_need();
	
	public abstract int dialog_permission_need();

	public abstract int dialog_message_go_folder();

	public abstract int dialog_unusable_space();
	
	public abstract int dialog_message_no_ext_sd();
	
	public abstract int dialog_message_network_warning();

    public abstract int dialog_message_network_warning2();
	
	public abstract int dialog_message_error_finish();
	
	public abstract int dialog_message_no_content();
	
	public abstract int dialog_message_invalid_cert_term();
	
	public abstract int dialog_message_cancel_item();
	
	public abstract int dialog_message_cancel_all();
	
	public abstract int dialog_confirm_delete();
	
	public abstract int dialog_confirm_delete_download();
	
	public abstract int url_key_registration();
	
	public abstract int message_no_network();
	
	public abstract int message_logout_alert();
	
	public abstract int message_permission_overlay();

	public abstract int host_download_working();

	public abstract int host_receive_fb_id();
	public abstract int host_receive_google_id();
	public abstract int host_fb_login_result();
	public abstract int host_google_login_result();
	public abstract int dialog_message_network_warning3();
}
