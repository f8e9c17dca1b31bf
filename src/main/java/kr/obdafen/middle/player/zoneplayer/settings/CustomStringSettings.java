/*
 * Supplies the shared zoneplayer StringSettings base with this app's own string resources. Each
 * override returns an R.string resource id, not the text, so a caller must resolve it through a
 * Context, as CustomTostPlay does with getString(app_scheme()). The class keeps no state of its
 * own: the Context goes straight to the base constructor, and every returned id is a constant of
 * this app's R class.
 */
package kr.obdafen.middle.player.zoneplayer.settings;

import android.content.Context;

import kr.obdafen.middle.player.R;
import kr.ixtevio.lib.zoneplayer.service.settings.StringSettings;

/**
 * Every override is a one-line mapping to the resource of the same name. To change a displayed
 * text, edit the string resource, not this class. Renaming or removing one of those resources
 * makes this class fail to compile.
 */
public class CustomStringSettings extends StringSettings {
    /**
     * The context is only handed to StringSettings; nothing in this class reads it, and the ids
     * returned below do not depend on it.
     */
    public CustomStringSettings(Context context) {
        super(context);
    }

    @Override
    public int app_notification_channel_id() {
        // Returns the id of the resource whose text is the notification channel id, not the
        // channel id itself; resolve it with getString before using it as a channel id.
        return R.string.app_notification_channel_id;
    }

    @Override
    public int app_scheme() {
        // CustomTostPlay builds its deep link as getString(app_scheme()) + "://" + host, so this
        // resource's text should be a bare scheme; if it already contained "://", the link would
        // hold that separator twice.
        return R.string.app_scheme;
    }

    @Override
    public int cancel() {
        return R.string.cancel;
    }

    @Override
    public int close() {
        return R.string.close;
    }

    @Override
    public int dialog_confirm_delete() {
        return R.string.dialog_confirm_delete;
    }

    @Override
    public int dialog_confirm_delete_download() {
        return R.string.dialog_confirm_delete_download;
    }

    @Override
    public int dialog_exist_active_download() {
        return R.string.dialog_exist_active_download;
    }

    @Override
    public int dialog_media_mount_error() {
        return R.string.dialog_media_mount_error;
    }

    @Override
    public int dialog_message_cancel_all() {
        return R.string.dialog_message_cancel_all;
    }

    @Override
    public int dialog_message_cancel_item() {
        return R.string.dialog_message_cancel_item;
    }

    @Override
    public int dialog_message_delete_item() {
        return R.string.dialog_message_delete_item;
    }

    @Override
    public int dialog_message_download_cancel() {
        return R.string.dialog_message_download_cancel;
    }

    @Override
    public int dialog_message_error_finish() {
        return R.string.dialog_message_error_finish;
    }

    @Override
    public int dialog_message_go_folder() {
        return R.string.dialog_message_go_folder;
    }

    @Override
    public int dialog_message_invalid_cert_term() {
        return R.string.dialog_message_invalid_cert_term;
    }

    @Override
    public int dialog_message_network_warning() {
        return R.string.dialog_message_network_warning;
    }

    @Override
    public int dialog_message_network_warning2() {
        return R.string.dialog_message_network_warning2;
    }

    @Override
    public int dialog_message_network_warning3() {
        return R.string.dialog_message_network_warning3;
    }

    @Override
    public int dialog_message_no_content() {
        return R.string.dialog_message_no_content;
    }

    @Override
    public int dialog_message_no_download() {
        return R.string.dialog_message_no_download;
    }

    @Override
    public int dialog_message_no_ext_sd() {
        return R.string.dialog_message_no_ext_sd;
    }

    @Override
    public int dialog_message_update_yes_no() {
        return R.string.dialog_message_update_yes_no;
    }

    @Override
    public int dialog_permission_need() {
        return R.string.dialog_permission_need;
    }

    @Override
    public int dialog_title_common() {
        return R.string.dialog_title_common;
    }

    @Override
    public int dialog_title_finish_yes_no() {
        return R.string.dialog_title_finish_yes_no;
    }

    @Override
    public int dialog_unusable_space() {
        return R.string.dialog_unusable_space;
    }

    @Override
    public int dialog_update_need() {
        return R.string.dialog_update_need;
    }

    @Override
    public int finish() {
        // This is an ordinary string resource id that overrides only the StringSettings method of
        // this name. It has no link to Activity.finish, because this class is not an Activity.
        return R.string.finish;
    }

    @Override
    public int host_download_working() {
        return R.string.host_download_working;
    }

    @Override
    public int host_fb_login_result() {
        return R.string.host_fb_login_result;
    }

    @Override
    public int host_google_login_result() {
        return R.string.host_google_login_result;
    }

    @Override
    public int host_receive_fb_id() {
        return R.string.host_receive_fb_id;
    }

    @Override
    public int host_receive_google_id() {
        return R.string.host_receive_google_id;
    }

    @Override
    public int message_logout_alert() {
        return R.string.message_logout_alert;
    }

    @Override
    public int message_no_network() {
        return R.string.message_no_network;
    }

    @Override
    public int message_permission_overlay() {
        return R.string.message_permission_overlay;
    }

    @Override
    public int network_error() {
        return R.string.network_error;
    }

    @Override
    public int ok() {
        return R.string.ok;
    }

    @Override
    public int retry() {
        return R.string.retry;
    }

    @Override
    public int update() {
        return R.string.update;
    }

    @Override
    public int url_key_registration() {
        // Like every method here, this returns only the resource id; code that needs the
        // registration key text has to pass it to getString.
        return R.string.url_key_registration;
    }
}
