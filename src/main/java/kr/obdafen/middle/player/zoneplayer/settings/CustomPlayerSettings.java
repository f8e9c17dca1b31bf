/*
 * Configures the player library by overriding PlayerSettings hooks. Most of them return fixed
 * flags, texts, colors or inflated layouts. The real logic is in getNextPlayerData: it parses the
 * next or previous lecture and, when a downloaded copy exists, plays that instead. Online it looks
 * the copy up directly in the database; offline it scans every downloaded lecture of the course
 * with findLecture. Network and airplane-mode changes are passed to the base and then stored in
 * fields, and onParseMessage shows data errors on the main thread.
 */
package kr.obdafen.middle.player.zoneplayer.settings;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import pellabex.android.solah.SolahDialog;
import pellabex.android.solah.sys.SolahActivity;

import java.util.ArrayList;

import kr.co.ixtevio.zoneutils.ZoneNetCheck;
import kr.obdafen.middle.player.R;
import kr.ixtevio.lib.util.StringUtil;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParser;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParserImpl;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.v2.PlayerStarter;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.dialog.PlayerSolahDialog;
import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.TitleType;
import kr.ixtevio.lib.zoneplayer.widget.BaseSeekBar;

public class CustomPlayerSettings extends PlayerSettings {
	/**
	 * Last values reported through onChangeNetworkState and onChangeAirplaneMode; they start as
	 * INIT and false.
	 */
	private NetworkStateReceiver.NetworkState networkState = NetworkStateReceiver.NetworkState.INIT;
	private boolean isAirplaneMode = false;
	
	@Override
	public String getDialogPlayContinueMessage(Context context, ZonePlayerData zoneJsonData, String lastSeekTime) {

		String message = "";
		// Only the first MRL is checked, so arrayListMrl must not be empty. A URL containing
		// ".mp3" gets the audio wording and any other URL the video wording, with lastSeekTime
		// placed inside the text.
		if(StringUtil.contains(zoneJsonData.arrayListMrl.get(0).url, ".mp3")) {
			message = "기존에 재생했던 오디오입니다. "+lastSeekTime+"부터 이어서 재생하시겠습니까?";
		}
		else {
			message = "기존에 재생했던 영상 콘텐츠입니다. "+lastSeekTime+"부터 이어서 재생하시겠습니까?";
		}
		return message;
	}

	// 다음 강의가 있으면 재생 완료 메시지, 없으면 강의 종료 메시지
	@Override
	public SolahDialog getEndReachedDialogMessage(Dog2Activity activity, ZonePlayerData zoneJsonData, SolahDialog dialog) {
		// A blank nextData or the literal "end" means there is no next lecture, so the
		// end-of-lecture message is shown instead of the completion message.
		if (StringUtil.isNotBlank(zoneJsonData.nextData) && !zoneJsonData.nextData.equals("end")) {
			return dialog.setMessage(activity.getString(R.string.dialog_player_complete));
		}
		return dialog.setMessage(activity.getString(R.string.dialog_message_end_lecture));
	}

	@Override
	public boolean getUsePopupPlayerMenu() {//팝업플레이어 모드 사용여부
		return false;
	}
	@Override
	public boolean getUseDialogDRMError() {
		return true;
	}

	@Override
	public int getValueDialogDRMError() {
		return 0;
	}

	@Override
	public int getWebFullOrientation(SolahActivity activity) {
		return 0;
	}

	@Override
	public boolean getUseParseDRMPlainResponse() {
		return true;
	}

	@Override
	public boolean getUseMediaRounter() {
		return false;
	}

	@Override
	public boolean getUseHDMIReceiver() {
		return false;
	}

	@Override
	public TimeDisplayType getTimeDisplayType() {
		return TimeDisplayType.EXTENDS;
	}

	@Override
	public boolean isReplayFirst() {
		return true;
	}
	
	@Override
	public boolean isPlayCompleteAgain() {
		return false;
	}

	@Override
	public boolean isUserAuthMod() {
		return false;
	}
	
	@Override
	public String getLMSTimerTaskCodeFalse() {
		return "0";
	}
	
	@Override
	public boolean getAllowDataNetworkDefault() {
		return false; // 무조건 데이터 네트웍에서 재생 여부
	}
	
	@Override
	public boolean getUseSoundPlayerMenu() {
		return false;
	} 

	@Override
	public String getImageMp3PramKey() {

		return "image-url";
	}

	@Override
	public String getParsePlayDataDecode() {
		return null;
	}
	
	@Override
	public boolean getParseDownloadPlayDataIsCert() {
		return false;
	}

	@Override
	public String getPlayerSourceTitle(Context context, ZonePlayerData zoneJsonData, TitleType type) {//여기서 타이틀을 설정해야 됨. 

		// Returns the parsed play title unchanged for every TitleType.
		return zoneJsonData._playTitle;
	}

	@Override
	public void getProgressBarColors(Context context, BaseSeekBar barProgress) {
		// Sets colors rather than returning them. The casts require a LayerDrawable progress
		// drawable and a GradientDrawable thumb, and each of the three layers must exist. Every
		// layer is tinted with SRC_IN, which keeps its shape and replaces its color.
		LayerDrawable layerDrawable = (LayerDrawable) barProgress.getProgressDrawable();


		Drawable backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background); // background
		backgroundDrawable.setColorFilter(ContextCompat.getColor(context,R.color.background_color), PorterDuff.Mode.SRC_IN);

		Drawable secondDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress); // secondaryProgress
		secondDrawable.setColorFilter(ContextCompat.getColor(context,R.color.secondary_progress), PorterDuff.Mode.SRC_IN);

		Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress); // progress
		progressDrawable.setColorFilter(ContextCompat.getColor(context,R.color.progress), PorterDuff.Mode.SRC_IN);

		GradientDrawable gradientDrawable = (GradientDrawable) barProgress.getThumb();//원

		gradientDrawable.setColor(ContextCompat.getColor(context,R.color.circle)); //원 채우기
	}

	@Override
	public synchronized  View customPlayerView(Dog2Activity activity){
		// Inflating with a null parent means the root's layout parameters apply only once the view
		// is added to a container.
		return LayoutInflater.from(activity).inflate(R.layout.activity_media_player, null);
	}

	@Override
	public View getCustomMoreLayoutView(Dog2Activity activity) {
		// Hides the decoder, popup player, sound player and subtitle rows, matching
		// getUsePopupPlayerMenu and getUseSoundPlayerMenu returning false.
		View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.layout_more_menu,
				null);
		view.findViewById(R.id.layout_decoder).setVisibility(View.GONE);
		view.findViewById(R.id.layout_popup_player).setVisibility(View.GONE);
		view.findViewById(R.id.view_popup_player_bottom).setVisibility(View.GONE);
		view.findViewById(R.id.layout_sound_player).setVisibility(View.GONE);
		view.findViewById(R.id.view_subtitles_above).setVisibility(View.GONE);
		view.findViewById(R.id.layout_subtitles).setVisibility(View.GONE);
		return view;
	}

	@Override
	public boolean getAutoNextMediaSourceWithoutDialog() {
		return false;
	}

	@Override
	public int getTextBackgroundColor() {
		return 0;
	}

	@Override
	public void onChangeNetworkState(NetworkStateReceiver.NetworkState networkState) {
		super.onChangeNetworkState(networkState);
		this.networkState = networkState;
	}
	
	@Override
	public void onChangeAirplaneMode(boolean airplanMode) {
		super.onChangeAirplaneMode(airplanMode);
		this.isAirplaneMode = airplanMode;
	}
	@Override
	public boolean isAutoIncrementSipTime(Context context) {
		return true;
	}

	@Override
	public ZonePlayerData getNextPlayerData(Dog2Activity activity, ZonePlayerData oldZonePlayerData, String nextData,
											PlayerStarter.NextPreviousType type) {
		IntentDataParserImpl dataParserImpl = IntentDataParser.instance(activity);
		ZoneNetCheck zoneNetCheck = new ZoneNetCheck();
        ContentsDatabaseImpl database = ContentsDatabaseImpl.getInstance(activity);
		// The current data is turned into the string for the next or previous item, and nextData
		// is then parsed with it; the parse may yield null.
		String activeStringData = PlayerStarter.getNextPrevPlayerString(oldZonePlayerData, type);

		String pvKey = oldZonePlayerData.siteID;
		String courseID = oldZonePlayerData.courseID;
		long lectureSeq = oldZonePlayerData.lectureSeq;

		ZonePlayerData nextZonePlayerData = dataParserImpl.parseRequestContents(nextData, activeStringData);

		if(zoneNetCheck.isOnline()){
			ZoneDownloadData downloadData;
			// With a parsed course id, the download is looked up by course and lecture id.
			// Otherwise it is looked up by site id, course id and the adjacent sequence: value 1
			// means next, so lectureSeq 5 becomes 6, and any other value gives 4.
			if(nextZonePlayerData != null && nextZonePlayerData.courseID != null && !nextZonePlayerData.courseID.isEmpty()) {
				downloadData = database.getFileInfoDetail(nextZonePlayerData.courseID, nextZonePlayerData.lectureID);
			}
			else{
				downloadData = database.getAllFileInfoDetail(pvKey, courseID,type.getValue() == 1 ? ++lectureSeq : --lectureSeq);
			}
			// 다운로드된 파일이 있으면 그 파일로 재생한다.
			if(downloadData != null && downloadData.courseID != null && !downloadData.courseID.isEmpty()) {
				nextZonePlayerData = dataParserImpl.parseDownloadPlayData(downloadData);
			}
		}
		else{
			// Offline, all downloaded lectures of the course are fetched and findLecture picks the
			// nearest one by sequence, so gaps are skipped: with only 3 and 7 downloaded, "next"
			// from 5 gives 7.
			ArrayList<ZoneDownloadData> dataArray = database.getAllFileInfoDetail(pvKey, courseID,"lecture_id","DESC");

			if(dataArray != null) {
				ZoneDownloadData downloadData = findLecture(lectureSeq,dataArray,type);

				if(downloadData != null && downloadData.courseID != null && !downloadData.courseID.isEmpty()) {
					nextZonePlayerData = dataParserImpl.parseDownloadPlayData(downloadData);
				}
			}
		}

		// Null when parsing failed and no downloaded copy was found.
		return nextZonePlayerData;
	}

	/**
	 * For next it returns the smallest lectureSeq above the current one, and for previous the
	 * largest below it; an equal sequence is never chosen. With current 5 and sequences 2, 4, 7
	 * and 9, next gives 7 and previous gives 4. The list order does not matter, and an empty or
	 * unmatched list gives null.
	 */
	public ZoneDownloadData findLecture(long currentLectureSeq, ArrayList<ZoneDownloadData> dataArray, PlayerStarter.NextPreviousType type){

		ZoneDownloadData result = null;

		for(ZoneDownloadData data : dataArray){
			if (type.getValue() == 1) { // 다음강의
				if (data.lectureSeq > currentLectureSeq) {
					if(result == null || (data.lectureSeq < result.lectureSeq)) {
						result = data;
					}
				}
			} else {// 이전 강의
				if (data.lectureSeq < currentLectureSeq) {
					if(result == null || (data.lectureSeq > result.lectureSeq)) {
						result = data;
					}
				}
			}
		}

		return result;
	}

    @Override
    public void onParseMessage(int responseCode, final String message, final Yesterday2Activity activity) {
        final ZoneNetCheck zoneNetCheck = new ZoneNetCheck();
        // Only code -1002 while online shows a dialog; every other case is ignored. The dialog is
        // posted to the main looper, so it is built on the UI thread whichever thread calls this,
        // and the message text is appended in brackets.
        if(responseCode == -1002 && zoneNetCheck.isOnline()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {


                    PlayerSolahDialog.create(activity)
                            .setMessage(activity.getString(R.string.dialog_player_data_error)+"\n "+"["+message+"]")
                            .setPositiveButton(activity.getString(R.string.ok), (dialog) -> dialog.dismiss())
                            .build().show();
                }
            });
        }
    }
}
