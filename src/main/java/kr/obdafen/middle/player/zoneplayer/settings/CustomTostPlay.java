/*
 * Shows a tappable banner inside the activity's custom_toast_container view instead of a system
 * Toast. showCustomToast inflates the banner, replaces the container's contents and makes it
 * visible. Tapping the banner starts a deep link into this app's player, and the close button or
 * closeCustomToast hides the container, which is kept in a field shared by both paths.
 */
package kr.obdafen.middle.player.zoneplayer.settings;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pellabex.android.solah.sys.SolahActivity;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import kr.obdafen.middle.player.R;
import kr.ixtevio.lib.zoneplayer.service.settings.StringSettings;

public class CustomTostPlay {
    private SolahActivity activity;
    private LinearLayout toastContainer;
    private ImageView closeButton;
    public CustomTostPlay(SolahActivity activity){

        this.activity = activity;
    }

    /**
     * A null mDispNo or mLectureNm throws NullPointerException at getBytes. When force is false,
     * the banner stays until it is closed.
     */
    public void showCustomToast(String mDispNo, String mLectureNm, String infoUrl, String infoUrlData, boolean force) {
        View toastView = activity.getLayoutInflater().inflate(R.layout.custom_toast_play, null);

        TextView tvCourseName = toastView.findViewById(R.id.tv_course_name);
        TextView tvLectureName = toastView.findViewById(R.id.tv_lecture_name);
        View toastPlayView =  toastView.findViewById(R.id.layout_tost_play);
        closeButton = toastView.findViewById(R.id.close_button);

        toastPlayView.setOnClickListener(new CustomTostPlay.CustomOnClickListener(infoUrl,infoUrlData));

        try {
            // Decodes the UTF-8 bytes with the platform default charset, which is UTF-8 on
            // Android, so the text comes back unchanged.
            mDispNo = new String(mDispNo.getBytes("UTF-8"));
            mLectureNm  = new String(mLectureNm.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }

        tvCourseName.setText(mDispNo);
        tvLectureName.setText(mLectureNm);

        // The activity layout must contain this container, otherwise removeAllViews below throws
        // NullPointerException.
        toastContainer = activity.findViewById(R.id.custom_toast_container);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastContainer.setVisibility(View.GONE); // 숨기기
            }
        });
        // 기존에 있는 모든 뷰 제거하고 새로 추가
        toastContainer.removeAllViews();
        // Because removeAllViews runs first, repeated calls replace the banner rather than
        // stacking a second one.
        toastContainer.addView(toastView); // 새 Toast 추가
        toastContainer.setVisibility(View.VISIBLE); // 보이도록 설정

        toastContainer.bringToFront();
        toastContainer.invalidate(); // 강제로 무효화
        toastContainer.requestLayout(); // 레이아웃 업데이트 요청

        if( force ) {
            // Hides the banner after 3000 ms.
            toastContainer.postDelayed(() -> toastContainer.setVisibility(View.GONE), 3000);
        }
    }

    /**
     * This can be called before any banner was shown, because it looks the container up itself.
     */
    public void closeCustomToast(){
        if (this.activity == null) return;

        // ensure container reference
        if (toastContainer == null) {
            toastContainer = activity.findViewById(R.id.custom_toast_container);
        }

        if (toastContainer != null) {
            toastContainer.setVisibility(View.GONE);
        }
    }

    // 이동할 수업링크 액션 처리
    public class CustomOnClickListener implements View.OnClickListener {
        private String sInfoURL;
        private String sInfoURLData;
        public CustomOnClickListener(String infoURL, String infoURLData ) {
            sInfoURL = infoURL;
            sInfoURLData = infoURLData;
        }

        @Override
        public void onClick(View v) {
            // 이동할 수업 링크로 연결
            if( sInfoURL != null && sInfoURLData != null ) {
                String  url = null;
                try {
                    // For example, infoURL "P?a=1" with data "x y" gives "P?a=1&data=x+y", since
                    // URLEncoder encodes a space as '+'.
                    url = sInfoURL+"&data="+ URLEncoder.encode(sInfoURLData, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    throw new RuntimeException(ex);
                }

                StringSettings stringSettings = StringSettings.instance();
                String infoUri = activity.getString(stringSettings.app_scheme()) + "://" + activity.getString(R.string.host_player) + "?info-url="+url;

                try {
                    // setPackage limits resolution to this app's own activities. A malformed URI
                    // is only logged, but ActivityNotFoundException is not caught.
                    Intent i = Intent.parseUri(infoUri, Intent.URI_INTENT_SCHEME);
                    i.setPackage(activity.getPackageName());
                    activity.startActivity(i);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
