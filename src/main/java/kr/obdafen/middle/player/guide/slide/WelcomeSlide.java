/*
 * First intro slide for the material intro screen library. It uses a white background and the
 * guide button color, and shows the guide image, the welcome text and the app name as its title.
 * It also offers a check for external storage write access, which nothing in this class calls.
 */
package kr.obdafen.middle.player.guide.slide;

import agency.tango.materialintroscreen.SlideFragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import kr.obdafen.middle.player.R;

public class WelcomeSlide extends SlideFragment {

	public boolean checkPermission() {
		// Returns true only for PERMISSION_GRANTED. A denied permission returns false.
		int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int backgroundColor() {
		return R.color.white;
	}

	@Override
	public int buttonsColor() {
		return R.color.color_guide_button;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The title gets the app name while the description gets the welcome text. The image is
		// the same one the alarm permission slide uses.
		View view = inflater.inflate(R.layout.slide_guide1_welcome, container, false);

		((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.img_guide01);
		((TextView) view.findViewById(R.id.description)).setText(R.string.guide_welcome_text);
		((TextView) view.findViewById(R.id.title)).setText(R.string.app_name_middle);

		return view;
	}
}
