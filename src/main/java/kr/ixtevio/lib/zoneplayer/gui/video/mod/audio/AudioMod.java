/*
 * Offers an audio-track picker in a more menu. prepare reads the player's available tracks and its
 * selected one. It hides the menu rows and shows them again only when there are at least two
 * tracks and a selection. Tapping the row opens a single-choice dialog that cannot be cancelled,
 * with the current track checked. Picking an item switches the player's track and updates the
 * title label.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod.audio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Base2Activity;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.UiMod;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.needs.TrackData;

public class AudioMod extends UiMod {
	
	private View view_audio_above;
	private View layout_audios;
	private TextView tv_audio_title;
	private View moreMenu;
	/**
	 * Set only by prepare; while false, enableAudio shows nothing.
	 */
	private boolean isEnable = false;
	private List<TrackData> AUDIO_LISST = null;
	
	/**
	 * Finds the candidate by equals; -1 for a null, empty or non-matching list leaves no item
	 * checked in the dialog.
	 */
	private int index(TrackData candidate) {
		if (AUDIO_LISST == null || AUDIO_LISST.size() <= 0 || candidate == null) {
			return -1;
		}
		
		for (int i = 0; i < AUDIO_LISST.size(); i++) {
			if (candidate.equals(AUDIO_LISST.get(i)))
				return i;
		}
		
		return -1;
	}
	
	private void initView() {
		// Any of these views may be missing from moreMenu, so every later use checks for null.
		view_audio_above = moreMenu.findViewById(R.id.view_audio_above);
		layout_audios = moreMenu.findViewById(R.id.layout_audios);
		tv_audio_title = (TextView) moreMenu.findViewById(R.id.tv_audio_title);
		 
		if (layout_audios != null) {
			layout_audios.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onLayoutClick(v);
				}
			});
		}
	}

	private void onLayoutClick(View v) {
		showDialog();
	}
	
	private String[] list2Array(List<TrackData> list) {
		String[] res = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// Dialog labels come from toString, while the title label uses displayName.
			res[i] = list.get(i).toString();
		}
		return res;
	}
	
	private void selectAudio(int index) {
		if (AUDIO_LISST == null || index >= AUDIO_LISST.size() || index < 0)
			return;
		
		TrackData selectedData = AUDIO_LISST.get(index);
		DogPlayer player = activity.getPlayer();
		if (selectedData != null && player != null) {
			player.selectAudioTrack(selectedData);
			
			if (tv_audio_title != null) {
				tv_audio_title.setText(selectedData.displayName());
			}
		}
	}
	
	private void showDialog() {
		DogPlayer player = activity.getPlayer();
		TrackData selected = null;
		if (player != null) {
			selected = player.getSelectedAudioTrack();
		}
		
		// With no tracks or no selected track, tapping the row does nothing.
		if (AUDIO_LISST != null && AUDIO_LISST.size() > 0 && selected != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("화질");
			
			builder.setSingleChoiceItems(list2Array(AUDIO_LISST), index(selected), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (which >= 0 && which < AUDIO_LISST.size()) {
						selectAudio(which);
					}
				}
			});
			
			builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			Dialog dialog = builder.create();
			// The dialog closes only through its button or by picking an item.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	
	public AudioMod(Base2Activity activity, View moreMenu) {
		super(activity);
		this.moreMenu = moreMenu;
		
		// initView reads moreMenu, so it must be assigned first.
		initView();
	}
	
	public void enableAudio() {
		if (isEnable) {
			if (view_audio_above != null) {
				view_audio_above.setVisibility(View.VISIBLE);
			}
			
			if (layout_audios != null) {
				layout_audios.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void disableAudio() {
		if (view_audio_above != null) {
			view_audio_above.setVisibility(View.GONE);
		}
		
		if (layout_audios != null) {
			layout_audios.setVisibility(View.GONE);
		}
	}
	
	public void prepare() {
		// Reset first, so rows shown for earlier media stay hidden unless the checks below pass.
		isEnable = false;
		
		disableAudio();
		
		DogPlayer player = activity.getPlayer();
		
		AUDIO_LISST = player.getAvailableAudioTracks();

		// A single track leaves nothing to choose; two tracks plus a selected one show the rows.
		if (AUDIO_LISST.size() > 1) {
			TrackData selected = player.getSelectedAudioTrack();
			if (selected != null) {
				isEnable = true;
				if (tv_audio_title != null) {
					tv_audio_title.setText(selected.displayName());	
				}
				enableAudio();
			}
		}
		
	}
}
