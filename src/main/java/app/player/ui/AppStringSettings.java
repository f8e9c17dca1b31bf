/*
 * Maps each string key the library's StringSettings asks for to an int string resource id of this
 * app. Some ids are shared elsewhere in the app. ok() is the positive button of the download
 * confirmation and parse error dialogs, and cancel() is the negative button of the download
 * confirmation. app_scheme() supplies the scheme of the info screen URI. Changing these ids
 * therefore changes those screens too.
 */
package app.player.ui;

import android.content.Context;

import kr.ixtevio.lib.zoneplayer.service.settings.StringSettings;

public final class AppStringSettings extends StringSettings{

	public AppStringSettings(Context context) {
		super(context);
	}
	
	@Override
	public final int cancel() {
		return 2131886138;
	}
	
	/**
	 * InfoUrlClickListener builds its info screen URI from this id as the scheme before "://".
	 */
	@Override
	public final int app_scheme() {
		return 2131886120;
	}
	
	@Override
	public final int app_notification_channel_id() {
		return 2131886119;
	}

	@Override
	public final int close() {
		return 2131886195;
	}

	@Override
	public final int dialog_confirm_delete() {
		return 2131886269;
	}

	@Override
	public final int dialog_confirm_delete_download() {
		return 2131886270;
	}

	@Override
	public final int dialog_exist_active_download() {
		return 2131886274;
	}

	@Override
	public final int dialog_media_mount_error() {
		return 2131886275;
	}

	@Override
	public final int dialog_message_cancel_all() {
		return 2131886276;
	}

	@Override
	public final int dialog_message_cancel_item() {
		return 2131886277;
	}

	/**
	 * Same id as the course delete message in AppCourseSettings, which fills its format argument
	 * with the word for lecture.
	 */
	@Override
	public final int dialog_message_delete_item() {
		return 2131886281;
	}

	@Override
	public final int dialog_message_download_cancel() {
		return 2131886284;
	}

	@Override
	public final int dialog_message_error_finish() {
		return 2131886289;
	}

	@Override
	public final int dialog_message_go_folder() {
		return 2131886291;
	}

	@Override
	public final int dialog_message_invalid_cert_term() {
		return 2131886292;
	}

	@Override
	public final int dialog_message_network_warning() {
		return 2131886298;
	}

	@Override
	public final int dialog_message_network_warning2() {
		return 2131886299;
	}

	@Override
	public final int dialog_message_network_warning3() {
		return 2131886300;
	}

	@Override
	public final int dialog_message_no_content() {
		return 2131886301;
	}

	@Override
	public final int dialog_message_no_download() {
		return 2131886302;
	}

	@Override
	public final int dialog_message_no_ext_sd() {
		return 2131886303;
	}

	@Override
	public final int dialog_message_update_yes_no() {
		return 2131886306;
	}

	@Override
	public final int dialog_permission_need() {
		return 2131886310;
	}

	/**
	 * Same id as the delete dialog title in AppCourseSettings.
	 */
	@Override
	public final int dialog_title_common() {
		return 2131886315;
	}

	@Override
	public final int dialog_title_finish_yes_no() {
		return 2131886316;
	}

	@Override
	public final int dialog_unusable_space() {
		return 2131886317;
	}

	@Override
	public final int dialog_update_need() {
		return 2131886318;
	}

	@Override
	public final int finish() {
		return 2131886413;
	}

	@Override
	public final int host_download_working() {
		return 2131886429;
	}

	@Override
	public final int host_fb_login_result() {
		return 2131886430;
	}

	@Override
	public final int host_google_login_result() {
		return 2131886431;
	}

	@Override
	public final int host_receive_fb_id() {
		return 2131886434;
	}

	@Override
	public final int host_receive_google_id() {
		return 2131886435;
	}

	@Override
	public final int message_logout_alert() {
		return 2131886506;
	}
	@Override
	public final int message_no_network() {
		return 2131886512;
	}

	@Override
	public final int message_permission_overlay() {
		return 2131886518;
	}

	@Override
	public final int network_error() {
		return 2131886615;
	}

	@Override
	public final int ok() {
		return 2131886640;
	}

	@Override
	public final int retry() {
		return 2131886675;
	}

	@Override
	public final int update() {
		return 2131886758;
	}

	@Override
	public final int url_key_registration() {
		return 2131886764;
	}

}
