/*
 * Runs the app's bottom menu bar, with home, back, download and settings buttons and a "danchoo"
 * shortcut button that opens a four-item rotating menu. Clicks go through the HostActivity to open
 * other fragments or run JavaScript in the home web view. The one-argument constructor must be
 * used: it stores the activity and registers this fragment for story-activation callbacks and
 * broadcasts. onCreateView inflates and wires the views once and keeps them. Each click first
 * checks the network; offline clicks are redirected to the download box. A flag that a delayed
 * Handler message clears later stops repeated home taps from reloading the home page at once.
 */
package kr.obdafen.middle.player.fragments.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import pellabex.android.solah.sys.SolahFragmentListener;
import pellabex.android.solah.sys.fragment.SolahFragment;
import pellabex.android.solah.sys.paper.PaperCompat;

import lookup.FragmentEntry;

import host.HostActivity;

import kr.obdafen.middle.player.MainActivity;
import kr.obdafen.middle.player.R;
import kr.obdafen.middle.player.fragments.CourseFragment;
import kr.obdafen.middle.player.fragments.DownloadManager6;
import kr.obdafen.middle.player.fragments.HomeFragment;
import kr.obdafen.middle.player.fragments.LectureFragment;
import kr.obdafen.middle.player.fragments.SettingWebFragment;
import kr.obdafen.middle.player.fragments.SettingsFragment;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.UserWebFragment;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.WebFragmentIntent;
import kr.ixtevio.lib.zoneplayer.service.settings.GroupSettings;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import app.history.HistoryEntry;

import app.listener.ListenerRegistry;

import app.broadcast.BroadcastIntent;

/**
 * 하단 메뉴 바
 */

public class MainBottomFragment extends SolahFragment implements SolahFragmentListener, View.OnClickListener {
	/** 바로가기 URL **/
	public static final String KEY_ARG_WEB_URL = "web_url";

	/**
	 * Cached root view. When it is non-null, onCreateView returns it, so the layout is inflated
	 * and its click listeners are wired only once per instance.
	 */
	View mRootView = null;
	
	// 하단바 버튼들.
	private View ivHome;
	private View ivSettings;
	private View ivDownload;
	private View ivPrev;
	/**
	 * setprev swaps this image's drawable, while ivPrev is the clickable view whose enabled state
	 * it toggles.
	 */
	ImageView imPrev;
	
	/**
	 * Set only by the HostActivity constructor. initDanchooMenuAnimation, ensureHomeFragment and
	 * onClick all use it, so the fragment must be built with that constructor before its view is
	 * created.
	 */
	HostActivity activity;

	private View danchoo;
	private View ivDanchoo;
	private View ivDanchooView;
	private View layoutBottom;
	private View ivBot;
	private View ivBotClick;
	private View ivDiagnosis;
	private View ivDiagnosisClick;
	private View ivProblem;
	private View ivProblemClick;
	private View ivPaper;
	private View ivPaperClick;

	ImageView danchooMenuImage;

	/**
	 * New animators are created on every open and collapse, so these fields hold only the most
	 * recent ones.
	 */
	ObjectAnimator danchooMenuAcr;
	ObjectAnimator ivProblemAcr;
	ObjectAnimator ivPaperAcr;
	ObjectAnimator ivBotAcr;
	ObjectAnimator ivDiagnosisAcr;


	public MainBottomFragment() {
		super();
	}

	/**
	 * Looks up the matching fragment entry while holding the fetter manager's lock. It returns the
	 * entry's fragment only when it is a HomeFragment; with no entry, no history entry or another
	 * fragment type it returns null.
	 */
	private HomeFragment findHomeFragment(Class<?>[] paHomeFragmentCls) {
		FragmentEntry fe = null;
		HistoryEntry entry = null;
		HomeFragment homeFragment = null;

		synchronized (this.activity.getFetterManager()) {
			fe = this.activity.getFetterManager().findFragment(paHomeFragmentCls);
		}

		if (fe != null) {
			entry = (HistoryEntry) fe.entry;

			if (entry != null) {
				SolahFragment solahFragment = entry.fragment;
				if (solahFragment != null & solahFragment instanceof HomeFragment) {
					homeFragment = (HomeFragment) solahFragment;
				}
			}
		}

		return homeFragment;
	}

	/**
	 * When no HomeFragment exists, it opens one in its group and searches again. It still returns
	 * null if that second lookup finds nothing, so callers must check the result.
	 */
	@Nullable
	private HomeFragment ensureHomeFragment() {
		Class<?>[] paHomeFragmentCls = {HomeFragment.class};
		HomeFragment homeFragment = this.findHomeFragment(paHomeFragmentCls);

		if (homeFragment == null) {
			HomeFragment.build(this.activity).setSelectGroup()
					.open();

			homeFragment = this.findHomeFragment(paHomeFragmentCls);
		}
		return homeFragment;
	}

	/**
	 * View 초기화.
	 */
	private void initView(View view) {
		// 하단 메뉴
		ivHome 			= view.findViewById(R.id.iv_home);
		ivHome.setOnClickListener(this);

		imPrev			= view.findViewById(2131362216);
		ivPrev			= view.findViewById(R.id.iv_prev);
		ivPrev.setOnClickListener(this);

		ivDownload      = view.findViewById(R.id.iv_download);
		ivDownload.setOnClickListener(this);

		ivSettings      = view.findViewById(R.id.iv_settings);
		ivSettings.setOnClickListener(this);

		// 단추
		danchoo 		= view.findViewById(2131362042);
		ivDanchoo 		= view.findViewById(R.id.iv_danchoo);
		ivDanchoo.setOnClickListener(this);
		ivDanchooView 	= view.findViewById(2131362043);
		layoutBottom 	= view.findViewById(2131362044);
		layoutBottom.setOnClickListener(this);
		ivBot 			= view.findViewById(R.id.iv_bot);
		ivBotClick 		= view.findViewById(R.id.iv_bot_click);
		ivBotClick.setOnClickListener(this);
		ivDiagnosis 	= view.findViewById(R.id.iv_diagnosis);
		ivDiagnosisClick= view.findViewById(R.id.iv_diagnosis_click);
		ivDiagnosisClick.setOnClickListener(this);
		ivProblem 		= view.findViewById(R.id.iv_problem);
		ivProblemClick 	= view.findViewById(R.id.iv_problem_click);
		ivProblemClick.setOnClickListener(this);
		ivPaper 		= view.findViewById(R.id.iv_paper);
		ivPaperClick 	= view.findViewById(R.id.iv_paper_click);
		ivPaperClick.setOnClickListener(this);

		danchooMenuImage = view.findViewById(2131362045);

		// The GIF is loaded into danchoo through a cast, so the layout must declare that view as
		// an ImageView.
		Glide.with(this)
				.asGif()
				.fitCenter()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.load(2131231065)
				.into((ImageView) danchoo);

		// Must run after every view field above is assigned, because it reads them all. It leaves
		// the bar in its collapsed state.
		initDanchooMenuAnimation();

		view.setBackgroundResource(2131100612);
	}

	Handler handler = new Handler(Looper.myLooper());
	////// Home 연속 클릭 방지 handler 정의 //////
	private final int GO_HOME_OK = 0;
	/**
	 * Window of 2000 ms in which a second home tap reloads the home URL.
	 */
	private final int GO_HOME_TIME = 2 * 1000;
	/**
	 * Set by the first home tap and cleared when GO_HOME_OK arrives GO_HOME_TIME later, or through
	 * clearHomeOk.
	 */
	private boolean is_home_ok = false;

	/**
	 * Network state seen at the last click, first set in onCreateView. onClick uses it to detect
	 * the first click after coming back online.
	 */
	private boolean lastNetConnected = true;

	int __nTestCnt = 0;

	public static void clearHomeOk(MainBottomFragment mbf) {
		mbf.is_home_ok = false;
	}

	@SuppressLint("HandlerLeak")
	private Handler go_home_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GO_HOME_OK:
					clearHomeOk(MainBottomFragment.this);
					break;
				default:
			}
		}
	};

	private void startGoHomeHandler() {
		go_home_handler.sendEmptyMessageDelayed(GO_HOME_OK, GO_HOME_TIME);
	}

	/**
	 * The numeric value is passed as the menuType argument of the web call. In onClick, BOT sends
	 * 1, diagnosis 2, problem 3 and paper 4.
	 */
	public enum MenuType {
		M_HOME(1),
		M_MY(2),
		M_DOWNLOAD(3),
		M_SETTING(4),
		;

		private final int value;

		MenuType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * 단축 메뉴 애니메이션.
	 */
	public void initDanchooMenuAnimation() {

		// Resets the bar to collapsed. The bar's background view lives in the activity, outside
		// this fragment's view, and its height is reset to 58dp converted to pixels; at density
		// 3.0 that is 174 px.
		View layoutBackgroundView = activity.findViewById(R.id.layout_fragment_bottom);

		// Dachoo 메뉴 배경 크기 조정용.
		int orignHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, getResources().getDisplayMetrics());
		layoutBackgroundView.setBackgroundResource(2131100612);
		ViewGroup.LayoutParams layoutParams = layoutBackgroundView.getLayoutParams();
		layoutParams.height = orignHeight;
		layoutBackgroundView.setLayoutParams(layoutParams);

		((ImageView) ivDanchooView).setImageResource(0);

		danchoo.setVisibility(View.VISIBLE);
		danchooMenuImage.setVisibility(View.INVISIBLE);

		// No duration or interpolator is set here, so this rotation uses the animator defaults.
		// The icon animations below set 300 ms and a linear interpolator.
		danchooMenuAcr = ObjectAnimator.ofFloat(danchooMenuImage, "rotation", 0f, 180f);
		danchooMenuAcr.start();

		ivBotClick.setVisibility(View.INVISIBLE);
		ivDiagnosisClick.setVisibility(View.INVISIBLE);
		ivProblemClick.setVisibility(View.INVISIBLE);
		ivPaperClick.setVisibility(View.INVISIBLE);

		// Pivots come from danchooMenuImage's layout width and height. With a width of 400,
		// ivBot's pivot X is 150, ivDiagnosis gets 400/3-50 = 83 by integer division, and ivPaper
		// gets -400. The start delays step 50, 100, 150, 200 ms to stagger the icons.
		ivBot.setPivotX(danchooMenuImage.getLayoutParams().width/2 - 50);
		ivBot.setPivotY(danchooMenuImage.getLayoutParams().height/4 - 50);
		ivBotAcr = ObjectAnimator.ofFloat(ivBot, "rotation", 0f, 180f);
		ivBotAcr.setInterpolator(new LinearInterpolator());
		ivBotAcr.setDuration(300);
		ivBotAcr.setStartDelay(50);
		ivBotAcr.start();

		ivDiagnosis.setPivotX(danchooMenuImage.getLayoutParams().width/3 - 50);
		ivDiagnosis.setPivotY(danchooMenuImage.getLayoutParams().height/2 - 50);
		ivDiagnosisAcr = ObjectAnimator.ofFloat(ivDiagnosis, "rotation", 0f, 180f);
		ivDiagnosisAcr.setInterpolator(new LinearInterpolator());
		ivDiagnosisAcr.setDuration(300);
		ivDiagnosisAcr.setStartDelay(100);
		ivDiagnosisAcr.start();

		ivProblem.setPivotX(0);
		ivProblem.setPivotY(danchooMenuImage.getLayoutParams().height/2 - 50);
		ivProblemAcr = ObjectAnimator.ofFloat(ivProblem, "rotation", 0f, 180f);
		ivProblemAcr.setInterpolator(new LinearInterpolator());
		ivProblemAcr.setDuration(300);
		ivProblemAcr.setStartDelay(150);
		ivProblemAcr.start();

		ivPaper.setPivotX(-danchooMenuImage.getLayoutParams().width);
		ivPaper.setPivotY(danchooMenuImage.getLayoutParams().height/2 - 50);
		ivPaperAcr = ObjectAnimator.ofFloat(ivPaper, "rotation", 0f, 180f);
		ivPaperAcr.setInterpolator(new LinearInterpolator());
		ivPaperAcr.setDuration(300);
		ivPaperAcr.setStartDelay(200);
		ivPaperAcr.start();
	}

	/**
	 * Check the status of the network connection.
	 */
	//////////////////////////////////////////////////
	// ////////// 네트워크 연결 상태 체크. [S]
	public boolean isNetworkAvailable(Context context) {

		ConnectivityManager connMgr =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network at all, not only when it is disconnected.
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		return (networkInfo != null && networkInfo.isConnected());

	}	////// 네트워크 연결 상태 체크. [E]

	// Fragment Active Listener
	@Override
	public void onActiveChildStoryListener(PaperCompat newFragmentPage, PaperCompat oldFragmentPage) {
		// Shows the bar only when the new child page belongs to the download box group. Any other
		// group leaves visibility as it is.
		int nNewGID = newFragmentPage.getCurrentGroupId();
		GroupSettings gs = GroupSettings.instance();

        // Current Group
        if (nNewGID == gs.getDlBox()) {
            show();
        }
    }

	@Override
	public void onActiveStoryListener(PaperCompat paperCompat) {
		// show icon
		GroupSettings gs = GroupSettings.instance();
		final int newgid = paperCompat.getCurrentGroupId();

        // Home, my page, the three download box groups and web settings all show the bar. Any
        // other group changes nothing; no group hides it.
        if (newgid == gs.getHome()) {
			// 홈.
			show();
		}
		// My Page.
		else if (newgid == gs.getMypage()) {
			show();
		}
        // 다운로드 Box.
		else if (newgid == gs.getDlBox() || newgid == gs.getDledBox() || newgid == gs.getDlingBox()) {
			show();
		}
		// 설정.
		else if (newgid == gs.getWebSetting()) {
			show();
		}
    }

	@Override
	public void onBroadcast(BroadcastIntent intent) {
		super.onBroadcast(intent);

		String action = intent.getAction();

		if (action.equals("ACTION_ON_CHANGE_HISTORY")) {
			if (intent instanceof WebFragmentIntent == true) {
                WebFragmentIntent wfi = (WebFragmentIntent)intent;
			} // endif WebFragmentIntent
		}
		else if (action.equals("ACTION_SET_BOTTOM_MENU_VISIBLE")) {
			boolean visible = intent.getBoolean(true);

			// Both directions pass the same four animation resources to show or hide.
			if (visible == true) {
				// Show Bottom Menu.
				show(2130772029, 2130772031, 2130772029, 2130772031);
			} // endif visible == true
			else {
				// Hide Bottom Menu.
				hide(2130772029, 2130772031, 2130772029, 2130772031);
			} // endelse visible == false
		}
	}

	// 하단메뉴 활성화 및 비활성화
	public void setprev(boolean status){
		// Both branches pass status straight to setEnabled; they differ only in the drawable set
		// on imPrev.
		if(status){
			ivPrev.setEnabled(status);
			imPrev.setImageResource(2131231774);
		}else{
			ivPrev.setEnabled(status);
			imPrev.setImageResource(2131231775);
		}
	}

	public void stringByEvaluatingJavaScriptFromString(WebView webView, String script)
	{
		// Runs script through a javascript: URL. The trailing void(0) keeps the page from being
		// replaced by the script's result value.
		webView.loadUrl("javascript:"+script+";void(0);");
	}

	// JS - OnBridge
	public void reqWebGetLogonUserSection( int menuType ){

		if(activity == null) return;

		String motherId = getResources().getString(2131886117);
		// With motherId "X" and menuType 3, the script is reqWebGetLogonUserSection('android',
		// 'X', '3').
		String script = "reqWebGetLogonUserSection('android', '"+ motherId + "', '" + menuType + "')";

		// homefragment가 아닌 다른 fragment 최상단에서 홈버튼 눌렀을때 fragment 추가하기
		HomeFragment fragment = ensureHomeFragment();
		if(fragment == null) return;

		WebView webView = fragment.getWebView();
		if(webView == null) return;

		// Returns silently while the web view has not loaded any URL.
		if(webView.getUrl() == null) return;

		// Only pages on that host receive the script. Any other page makes MainActivity open its
		// service URL with empty arguments, so the activity must be a MainActivity.
		if(webView.getUrl().contains("www.lecture.example")){
			stringByEvaluatingJavaScriptFromString(webView, script);
		}else{
			((MainActivity)activity).openServiceUrl("", "");
		}
	}

	/**
	 * Collapses the shortcut menu before sending the request, so the menu closes whatever the web
	 * call does.
	 */
	public void userInfoCheck(int menuType){
		initDanchooMenuAnimation();
		reqWebGetLogonUserSection(menuType);
	}

	@Override
	public void onClick(View v) {
		// Enables the back button first. The offline branch and the download branch disable it
		// again.
		setprev(true);
		// 네트워크 연결 상태
		boolean networkAvailable = this.isNetworkAvailable(this.activity);
		if (networkAvailable == false) {
			// While offline, the download button does nothing, not even opening the download box.
			// Every other button shows a toast, records the offline state and opens the download
			// box.
			if(v == ivDownload) {
				// 다운로드 버튼은 그대로 둔다.
			} else {
				lastNetConnected = false;
				Lib.toaster(this.activity, 2131886512, Toast.LENGTH_LONG);
				setprev(false);
				DownloadManager6.build(this.activity)
						.addExistCond(LectureFragment.class)
						.addExistCond(CourseFragment.class)
						.put("isBottom", true)
						.setSelectGroup()
						.open();
			}

        }
        else {

			// 오프라인에서 다시 연결된 첫 클릭인지 확인
			boolean lastNetConnecture = false;
			boolean info = (networkAvailable == true);
			// True only for the first online click after an offline click. For example, an offline
			// tap sets the field to false, the next online tap sees true here, and the field is
			// then set back to true.
			if(!lastNetConnected && info) lastNetConnecture = true;
			lastNetConnected = true;

			if (v == ivPrev) {
				// 이전

				GroupSettings gs = GroupSettings.instance();
				// Goes back in whichever group the last page belongs to: home web history or the
				// settings web view. In any other group, back does nothing.
				PaperCompat pc = this.activity.getLastPaperCompat();
				int nGID = pc.getCurrentGroupId();

				if (nGID == gs.getHome()) {

					// 웹 히스토리 뒤로 가기
					//mainhome fragment backstack 처리
					UserWebFragment uwf = this.ensureHomeFragment();

					if(uwf!=null){
						uwf.goBack();
					}
				}
				// My Page(Setting)
				else if (nGID == gs.getWebSetting()){
					// Assumes the main web view container holds a SettingWebFragment whenever the
					// group is web settings.
					SettingWebFragment swf = (SettingWebFragment)this.activity
							.getSupportFragmentManager()
							.findFragmentById(R.id.fmain_webview_container);
					swf.goBack();
				}
			}
			// 단축.
			else if (v == ivDanchoo) {
				// Opening the menu swaps the background and sets the bar's height to MATCH_PARENT
				// so the expanded menu has room.
				View layoutBackgroundView = this.activity.findViewById(R.id.layout_fragment_bottom);
				layoutBackgroundView.setBackgroundResource(2131100613);
				layoutBackgroundView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

				RequestManager rm = Glide.with(getSolahActivity());

				// GIF 이미지를 한번만 재생하고, 계속 재생되지 않도록 처리.
				RequestListener GifListener = new RequestListener<GifDrawable>() {
					@Override
					public boolean onResourceReady( GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource ){

						if(resource != null) { resource.setLoopCount(1);}
						return false;
					}
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {

						return false;
					}
				};

				RequestBuilder<GifDrawable> gifThumbnailRequest = rm
						.asGif()
						.fitCenter()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.load(R.drawable.danchoo_back)
						.listener(GifListener);

				gifThumbnailRequest.into((ImageView) ivDanchooView);

				// Reverse of initDanchooMenuAnimation: it uses the same pivots and delays but
				// rotates from 180 back to 0 and makes the hit areas clickable.
				danchoo.setVisibility(View.INVISIBLE);
				ivBotClick.setVisibility(View.VISIBLE);
				ivDiagnosisClick.setVisibility(View.VISIBLE);
				ivProblemClick.setVisibility(View.VISIBLE);
				ivPaperClick.setVisibility(View.VISIBLE);

				danchooMenuImage.setVisibility(View.VISIBLE);
				danchooMenuImage.setPivotX(danchooMenuImage.getLayoutParams().width/2);
				danchooMenuImage.setPivotY(danchooMenuImage.getLayoutParams().height/2 - 50);
				danchooMenuAcr = ObjectAnimator.ofFloat(danchooMenuImage, "rotation", 180f, 0f);
				danchooMenuAcr.setInterpolator(new LinearInterpolator());
				danchooMenuAcr.setDuration(300);
				danchooMenuAcr.start();

				ivBot.setPivotX(danchooMenuImage.getLayoutParams().width/2 - 50);
				ivBot.setPivotY(danchooMenuImage.getLayoutParams().height/4 - 50);
				ivBotAcr = ObjectAnimator.ofFloat(ivBot, "rotation", 180f, 0f);
				ivBotAcr.setInterpolator(new LinearInterpolator());
				ivBotAcr.setDuration(300);
				ivBotAcr.setStartDelay(50);
				ivBotAcr.start();

				ivDiagnosis.setPivotX(danchooMenuImage.getLayoutParams().width/3 - 50);
				ivDiagnosis.setPivotY(danchooMenuImage.getLayoutParams().height/2 - 50);
				ivDiagnosisAcr = ObjectAnimator.ofFloat(ivDiagnosis, "rotation", 180f, 0f);
				ivDiagnosisAcr.setInterpolator(new LinearInterpolator());
				ivDiagnosisAcr.setDuration(300);
				ivDiagnosisAcr.setStartDelay(100);
				ivDiagnosisAcr.start();

				ivProblem.setPivotX(0);
				ivProblem.setPivotY(danchooMenuImage.getLayoutParams().height/2 - 50);
				ivProblemAcr = ObjectAnimator.ofFloat(ivProblem, "rotation", 180f, 0f);
				ivProblemAcr.setInterpolator(new LinearInterpolator());
				ivProblemAcr.setDuration(300);
				ivProblemAcr.setStartDelay(150);
				ivProblemAcr.start();

				ivPaper.setPivotX(-danchooMenuImage.getLayoutParams().width);
				ivPaper.setPivotY(danchooMenuImage.getLayoutParams().height/2 - 50);
				ivPaperAcr = ObjectAnimator.ofFloat(ivPaper, "rotation", 180f, 0f);
				ivPaperAcr.setInterpolator(new LinearInterpolator());
				ivPaperAcr.setDuration(300);
				ivPaperAcr.setStartDelay(200);
				ivPaperAcr.start();
			}
			else if (v == layoutBottom) {
				// 단축 버튼.
				initDanchooMenuAnimation();
			}
			// BOT
			else if (v == ivBotClick) {
				userInfoCheck(MenuType.M_HOME.getValue());
			}
			// 진단
			else if (v == ivDiagnosisClick) {
				userInfoCheck(MenuType.M_MY.getValue());
			}
			// 문제집
			else if (v == ivProblemClick) {
				userInfoCheck(MenuType.M_DOWNLOAD.getValue());
			}
			// 시험지 바로가기
			else if (v == ivPaperClick) {
				userInfoCheck(MenuType.M_SETTING.getValue());
			}
			// 다운로드 함.
			else if (v == ivDownload) {
				setprev(false);

				// Same download box request as the offline redirect.
				DownloadManager6.build(this.activity)
						.addExistCond(LectureFragment.class)
						.addExistCond(CourseFragment.class)
						.put("isBottom", true)
						.setSelectGroup()
						.open();
			}
			// 홈.
			else if (v == ivHome) {
				String uimode = ConfigurationManager.getEffectiveUiMode(getSolahActivity());
				// With base "B" and mode "M", the URL is "B?uimode=M".
				String strWebUrl = this.activity.getString(2131886763) + "?uimode="+uimode;

				// The first click after reconnecting reloads home with the URL at once. Otherwise
				// the first tap opens home without a URL, shows "Press once more to go home" and
				// starts the 2 s window; a second tap inside that window reloads with the URL.
				if(lastNetConnecture) {
					HomeFragment.build(this.activity)
							.setWeburl(strWebUrl)
							.setSelectGroup()
							.open();
				}else{
					if (is_home_ok) {
						HomeFragment.build(this.activity)
								.setWeburl(strWebUrl)
								.setSelectGroup()
								.open();
					} else {
						is_home_ok = true;
						startGoHomeHandler();
						Lib.toaster(activity, "한번 더 누르면 홈으로 이동합니다.");

						HomeFragment.build(this.activity)
								.setSelectGroup()
								.open();
					}
				}

			} else if (v == ivSettings) {
				// Settings.
				SettingsFragment.build(this.activity).setSelectGroup().open();
			}
			////// 설정. [E]
		} // endif isNetworkAvailable
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView != null) {
            return mRootView;
        }

        View view	= inflater.inflate(R.layout.fragment_bottom, container, false);
		initView(view);
		// Seeds the online state so the first click can be compared against it.
		this.lastNetConnected = this.isNetworkAvailable(this.activity);
        mRootView = view;
		return view;
	}

    /**
     * Hosting Activity (in Fragment) 정의.
     */
    public MainBottomFragment(HostActivity activity) {
        super(activity);

        // 콜백 등록.
        this.activity = activity;
		ListenerRegistry registry = activity.fragmentListeners;
		// Registers under the list's lock and skips the add when this instance is already present,
		// so it is never registered twice.
		synchronized (registry) {
			if (!registry.listeners.contains(this)) {
				registry.listeners.add(this);
			}
		}

		// 브로드캐스트 이벤트 등록.
		this.activity.registerBroadcastListener("ACTION_ON_CHANGE_HISTORY", this);
		this.activity.registerBroadcastListener("ACTION_ON_CHANGE_SCROLL", this);
		this.activity.registerBroadcastListener("ACTION_SET_BOTTOM_MENU_VISIBLE", this);
    }
}
