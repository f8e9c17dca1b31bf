/*
 * Intro slide for the material intro screen library that gives the screen its background and
 * button colors, always lets the user move on, and inflates its layout with a fixed image and
 * texts. It also offers two checks: one for the system overlay setting and one for external
 * storage write access. Nothing in this class calls either check.
 */
package kr.obdafen.middle.player.guide.slide;

import agency.tango.materialintroscreen.SlideFragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import kr.obdafen.middle.player.R;

public class PermissionAlarmSlide extends SlideFragment {

	public boolean checkOverlayPermission() {
		// Settings.canDrawOverlays reads the user's overlay setting for this app, which is not a
		// runtime permission grant.
		return Settings.canDrawOverlays(getContext());
	}

	public boolean checkPermission() {
		int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int backgroundColor() {
		return R.color.color_guide_permission;
	}

	@Override
	public int buttonsColor() {
		return R.color.color_guide_button;
	}

	@Override
	public boolean canMoveFurther() {
		// Returning true lets the intro advance past this slide whether or not any permission is
		// granted.
		return true;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.slide_guide5_permission_alarm, container, false);

		((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.img_guide01);
		((TextView) view.findViewById(R.id.description)).setText(R.string.guide_welcome_text);
		((TextView) view.findViewById(R.id.title)).setText(R.string.guide_welcome_text);

		return view;
	}

}
