/*
 * Configures the player by overriding the library's PlayerSettings: fixed feature switches, the
 * resume and end-of-play dialog texts, the custom player and more-menu views, seek bar colors and
 * subtitle settings. The longest path picks the next or previous lecture. The request is parsed
 * first. A downloaded file is then looked up in the contents database: by id or neighbouring
 * sequence when online, and by the nearest sequence when offline. Play data parsed from such a
 * download is returned in place of the parsed request. Parse errors reach onParseMessage, which
 * shows a closing dialog on the main thread.
 */
package app.player.ui;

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

import kr.ixtevio.lib.zoneplayer.service.dialog.PlayerSolahDialog;
import dialog.DialogBuilder;
import host.HostActivity;
import app.core.StringUtils;

import java.util.ArrayList;

import kr.co.ixtevio.zoneutils.ZoneNetCheck;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParser;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParserImpl;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.v2.PlayerStarter;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.subtitle.SubtitleSettings;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings.TimeDisplayType;
import kr.ixtevio.lib.zoneplayer.service.state.TitleType;
import kr.ixtevio.lib.zoneplayer.widget.BaseSeekBar;

public final class AppPlayerSettings extends PlayerSettings {

	@Override
	public String getParsePlayDataDecode() {
		return null;
	}

	@Override
	public int getTextBackgroundColor() {
		return 0;
	}

	@Override
	public TimeDisplayType getTimeDisplayType() {
		return TimeDisplayType.EXTENDS;
	}

	@Override
	public final boolean isAutoIncrementSipTime(Context context) {
		return true;
	}

	@Override
	public final boolean isBookmarkWebMod() {
		return true;
	}

	@Override
	public final boolean isPlayCompleteAgain() {
		return false;
	}

	@Override
	public final boolean isReplayFirst() {
		return true;
	}

	@Override
	public final boolean isUserAuthMod() {
		return false;
	}

	@Override
	public final String getPlayerSourceTitle(Context context, ZonePlayerData data, TitleType titleType) {

		return data._playTitle;
	}

	@Override
	public final String getDialogPlayContinueMessage(Context context, ZonePlayerData playerData, String timeString) {
		String message;
		// Only the first media entry decides the wording, so arrayListMrl must hold at least one
		// entry. A url containing ".mp3" gets the audio wording and anything else the video
		// wording; both ask to resume from timeString.
		if(StringUtils.contains(playerData.arrayListMrl.get(0).url, ".mp3")) {
			message = "기존에 재생했던 오디오입니다. "+timeString+"부터 이어서 재생하시겠습니까?";
		}
		else {
			message = "기존에 재생했던 영상 콘텐츠입니다. "+timeString+"부터 이어서 재생하시겠습니까?";
		}
		return message;
	}

	@Override
	public final DialogBuilder getEndReachedDialogMessage(Dog2Activity activity, ZonePlayerData playerData, DialogBuilder alertDialog) {
		// A non-blank nextData other than the literal "end" selects the message for a following
		// item. A blank nextData or "end" selects the other message.
		if(StringUtils.isNotBlank(playerData.nextData) && !playerData.nextData.equals("end")) {
			return alertDialog.setMessage(activity.getString(2131886311));
		}else {
			return alertDialog.setMessage(activity.getString(2131886287));
		}
	}

	@Override
	public final synchronized View customPlayerView(Dog2Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated with no parent, so the layout's root parameters are not applied until the
		// caller attaches the view.
		View view = inflater.inflate(2131558435, null);
		return view;
	}

	@Override
	public final View getCustomMoreLayoutView(Dog2Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
		// Inflating through the application context means the activity's theme is not applied to
		// these views. The value 8 passed below is View.GONE, so hidden entries take no space.
		View moreView = inflater.inflate(2131558514, null);
		// hide the menu entries this app does not offer
		moreView.findViewById(2131362301).setVisibility(8);
		moreView.findViewById(2131362324).setVisibility(8);
		moreView.findViewById(2131362883).setVisibility(8);
		moreView.findViewById(2131362331).setVisibility(8);
		moreView.findViewById(2131362887).setVisibility(8);
		moreView.findViewById(2131362334).setVisibility(8);
		return moreView;
	}

	@Override
	public final void getProgressBarColors(Context context, BaseSeekBar progressBar) {
		// Requires the progress drawable to be a LayerDrawable with background, secondary progress
		// and progress layers, and the thumb to be a GradientDrawable. Otherwise a cast fails or a
		// layer lookup yields null.
		LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();      
    Drawable mProgressDrawable = progressDrawable.findDrawableByLayerId(android.R.id.progress);
    Drawable background = progressDrawable.findDrawableByLayerId(android.R.id.background);
    Drawable mSecondaryProgressDrawable = progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);

    // SRC_IN keeps each layer's shape and replaces its color with the given one.
    background.setColorFilter(ContextCompat.getColor(context, 2131099696), PorterDuff.Mode.SRC_IN);
    mSecondaryProgressDrawable.setColorFilter(ContextCompat.getColor(context, 2131100593), PorterDuff.Mode.SRC_IN);
    mProgressDrawable.setColorFilter(ContextCompat.getColor(context, 2131100585), PorterDuff.Mode.SRC_IN);
    GradientDrawable seekBarDrawable = (GradientDrawable) progressBar.getThumb();
    seekBarDrawable.setColor(ContextCompat.getColor(context, 2131099754));
	}

	@Override
	public final boolean getUseSoundPlayerMenu() {
		return false;
	}

	@Override
	public final boolean getUsePopupPlayerMenu() {
		return false;
	}

	@Override
  public boolean getUseDialogDRMError() {
		return true;
	}

	@Override
	public final int getWebFullOrientation(HostActivity activity) {
		return 0;
	}

	@Override
	public boolean getUseHDMIReceiver() {
		return false;
	}

	@Override
  public boolean getAllowDataNetworkDefault() {
		return false;
	}

	@Override
  public boolean getUseParseDRMPlainResponse() {
		return true;
	}

	@Override
	public String getImageMp3PramKey() {
		return "image-url";
	}

	@Override
	public boolean getAutoNextMediaSourceWithoutDialog() {
		return false;
	}

  @Override
  public boolean getParseDownloadPlayDataIsCert() {
    return false;
  }

  @Override
  public String getLMSTimerTaskCodeFalse() {
    return "0";
  }

  @Override
  public final ZonePlayerData getNextPlayerData(Dog2Activity activity, ZonePlayerData playerData, String requestData,
      PlayerStarter.NextPreviousType type) {
    // The request is always parsed first and returned as the fallback. Only a downloaded record
    // with a non-empty courseID overrides it, converted by parseDownloadPlayData.
    IntentDataParserImpl parser = IntentDataParser.instance(activity);
    ZoneNetCheck mNetCheck = new ZoneNetCheck();
    ContentsDatabaseImpl database = ContentsDatabaseImpl.getInstance(activity);
    String nextPrevPlayerString = PlayerStarter.getNextPrevPlayerString(playerData, type);
    String siteID = playerData.siteID;
    String courseID = playerData.courseID;
    long lectureSeq = playerData.lectureSeq;
    ZonePlayerData requestedData = parser.parseRequestContents(requestData, nextPrevPlayerString);
    if (mNetCheck.isOnline()) {
      String requestedCourseID;
      ZoneDownloadData fileInfoDetail;
      // When the parsed request names a course, the download is found by that course and lecture
      // id. Otherwise it is found by the current site and course and a neighbouring sequence.
      if (requestedData != null && (requestedCourseID = requestedData.courseID) != null && !requestedCourseID.isEmpty()) {
        fileInfoDetail = database.getFileInfoDetail(requestedData.courseID, requestedData.lectureID);
      } else {
        // A type value of 1 steps forward and any other value steps back; with lectureSeq 5 this
        // asks for sequence 6 or 4.
        fileInfoDetail = database.getAllFileInfoDetail(siteID, courseID,
            type.getValue() == 1 ? lectureSeq + 1L : lectureSeq - 1L);
      }
      if (fileInfoDetail != null) {
        String detailCourseID = fileInfoDetail.courseID;
        if (detailCourseID != null && !detailCourseID.isEmpty()) {
          return parser.parseDownloadPlayData(fileInfoDetail);
        }
      }
    } else {
      // offline: pick the closest downloaded lecture in the requested direction
      ArrayList<ZoneDownloadData> downloadList = database.getAllFileInfoDetail(siteID, courseID,
          "lecture_id", "DESC");
      if (downloadList != null) {
        ZoneDownloadData closest = null;
        for (ZoneDownloadData candidate : downloadList) {
          if (type.getValue() == 1) {
            long candidateSeq = candidate.lectureSeq;
            // Going forward, lectures at or before the current one are skipped, and so are those
            // not below the best found so far. The smallest later sequence therefore wins whatever
            // the list order: current 5 with downloads 3, 4, 7, 9 gives 7. When sequences tie, the
            // first one listed is kept.
            if (candidateSeq <= lectureSeq || closest != null && candidateSeq >= closest.lectureSeq) {
              continue;
            }
          } else {
            long candidateSeq = candidate.lectureSeq;
            // Mirror case going back: the largest earlier sequence wins, so current 5 with 3, 4,
            // 7, 9 gives 4.
            if (candidateSeq >= lectureSeq || closest != null && candidateSeq <= closest.lectureSeq) {
              continue;
            }
          }
          closest = candidate;
        }
        if (closest != null) {
          String closestCourseID = closest.courseID;
          if (closestCourseID != null && !closestCourseID.isEmpty()) {
            return parser.parseDownloadPlayData(closest);
          }
        }
      }
    }
    // Reached when no matching download has a course id; this may be null if parsing produced
    // nothing.
    return requestedData;
  }

  @Override
  public final void onParseMessage(int errorCode, String url, Yesterday2Activity activity) {
    ZoneNetCheck mNetCheck = new ZoneNetCheck();
    // Only error code -1002 while online shows a dialog. Other codes, or the same code offline,
    // are ignored here.
    if (errorCode == -1002 && mNetCheck.isOnline()) {
      // The dialog is posted to the main looper, so this works even when the parse error is
      // reported from another thread.
      Handler mainHandler = new Handler(Looper.getMainLooper());
      // the error dialog names the address; its OK closes the player
      mainHandler.post(() -> PlayerSolahDialog.create(activity)
          .setMessage(activity.getString(2131886312) + "\n [" + url + "]")
          .setPositiveButton(activity.getString(2131886640), dialog -> activity.finish())
          .build().show());
    } 
  }
  
  @Override
  public SubtitleSettings getSubtitleSettings() {
    return new SubtitleSettings(10, 34, 22, 1, true);
  }
  
  @Override
  public boolean getUseMediaRounter() {
    return false;
  }
  
  @Override
  public int getValueDialogDRMError() {
    return 0;
  }
}
