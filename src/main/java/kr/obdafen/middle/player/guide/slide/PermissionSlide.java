/*
 * Guide fragment that asks for the media, notification and audio permissions the player needs. The
 * layout's permission button gets a ClosePlayToastTask built with this slide as its click
 * listener. Other code reaches the request through the static requestGrantPermission, which
 * forwards to the private showGrantPermission. That method picks the permission set by Android
 * version and asks the system only when at least one of the checked permissions is still missing.
 */
package kr.obdafen.middle.player.guide.slide;

import task.ClosePlayToastTask;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import pellabex.android.solah.sys.fragment.SolahBaseFragment;

import kr.obdafen.middle.player.R;

public class PermissionSlide extends SolahBaseFragment {
    View btn_permission;
    /**
     * Request code passed to requestPermissions, so a result callback can tell this request apart
     * from others.
     */
    static final int MY_PERMISSIONS_REQUEST = 0x01;

    /**
     * Static entry point so code outside the class can start the private request flow on a given
     * slide.
     */
    public static void requestGrantPermission(PermissionSlide permsionSlide) {
        permsionSlide.showGrantPermission();
    }

    private void showGrantPermission() {
        // getActivity is null while the fragment is detached, and both the permission checks and
        // the request need an activity.
        if (getActivity() == null)
            return;

        String[] permissions;

        // From API 33 (TIRAMISU), media access is split into image, video and audio read
        // permissions, and notifications need POST_NOTIFICATIONS. Older releases get the storage
        // write permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS
            };
        }

        // The request fires if any one of these six permissions is not granted. With all six
        // granted, nothing happens.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            // The system shows its dialog only for permissions in the chosen array that are not
            // yet granted. The outcome comes back asynchronously to the activity, tagged with
            // MY_PERMISSIONS_REQUEST.
            ActivityCompat.requestPermissions(getActivity(), permissions, MY_PERMISSIONS_REQUEST);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slide_permission, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btn_permission = (View) view.findViewById(R.id.btn_permission);
        // The button is looked up after the view exists. The listener gets the number 6 and a
        // reference to this slide.
        btn_permission.setOnClickListener(new ClosePlayToastTask(6, this));
    }
}
