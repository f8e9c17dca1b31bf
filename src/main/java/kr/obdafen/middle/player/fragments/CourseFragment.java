/*
 * Shows the downloaded-course list for one site. drawList merges saved course records with pending
 * download requests from ContentsDatabaseImpl into a SelectableAdapter, and refreshList sorts that
 * list by the key stored under course_sort_key. Holder binds each row: a stop control for courses
 * with pending requests, a resume control otherwise, and a checkbox in select mode.
 * ACTION_DOWNLOAD_UI_STATUS broadcasts update visible rows, raise or clear a notification, or show
 * a duplicate-download dialog. Deletion goes through DeleteItemAsyncTask, which shows a progress
 * dialog, removes files, requests and course records on a worker thread, then prunes the adapter;
 * onNewIntent must supply the site id before drawList does anything.
 */
package kr.obdafen.middle.player.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.jackandphantom.circularprogressbar.CircleProgressbar;

import pellabex.android.solah.sys.fragment.SolahFragment;
import pellabex.android.solah.sys.intent.StoryIntent;

import util.DownloadTask;

import app.crashlog.AppLogger;
import app.core.PreferenceStore;
import app.notification.NotificationHelper;
import app.recycler.DividerDecoration;
import app.recycler.SelectableAdapter;
import app.recycler.SelectableItem;
import app.recycler.SelectableViewHolder;

import host.HostActivity;
import app.broadcast.BroadcastIntent;
import touch.ItemTouchCallback;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import kr.obdafen.middle.player.R;
import kr.ixtevio.lib.widgets.dialog.CatDialog;
import kr.ixtevio.lib.widgets.dialog.ProgressDialog;
import kr.ixtevio.lib.zoneplayer.data.BaseInterface;
import kr.ixtevio.lib.zoneplayer.data.CourseInfoData;
import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.gui.widgets.CustomDialog;
import kr.ixtevio.lib.zoneplayer.interfaces.BaseDialogListener;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.CourseFragmentIntent;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.LectureFragmentIntent;
import kr.ixtevio.lib.zoneplayer.service.settings.CourseSettings;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;

/**
 * Fragment holding the list state (adapter, sort direction, site id) that the inner Holder, delete
 * task and listeners share; its static overloads forward to private handlers so code outside the
 * class can call them.
 */
@SuppressWarnings({"SpellCheckingInspection", "FieldCanBeLocal", "Convert2Diamond", "ConstantConditions"})
public class CourseFragment extends SolahFragment implements BaseInterface, BaseDialogListener {
	private View layoutEdit;
	private View tvNoContents;
	private View tvEdit;
	private View tvComplete;
	private TextView tvEditTitle;
	// Set only by onNewIntent; drawList does nothing while it is null.
	private CourseFragmentIntent mCourseIntent = null;
	// Site id from the opening intent, used for the course and file lookups in drawList and bind,
	// and passed on to the lecture screen.
	private String mSiteId = null;
	private ContentsDatabaseImpl mDatabase = null;
	private View mRootView = null;
	private RecyclerView mCourseRecyclerView = null;
	// Its dataSet holds one SelectableItem per course row; most reads and writes of it sit in
	// synchronized blocks on the adapter object.
	private SelectableAdapter mAdapter;
	private ItemTouchHelper mItemTouchHelper = null;
	boolean checkBottom = false;
	// Outer instance used as the sender of LectureFragmentIntent from inner classes, where a bare
	// this would mean the inner object.
	private CourseFragment THIS = this;
	// Bound to the looper of the thread that constructed the fragment; the sort-header clicks post
	// refreshList here, so the sort runs after the click handler returns.
	Handler looper = new Handler(Looper.myLooper());
	// Holds the trace started in onStart.
	DownloadTask it;

	private TextView tvOrderLecture;
	private TextView tvOrderSubject;
	private TextView tvOrderTeacher;
	private TextView tvOrderDownload;
	private ImageView ivOrderLecture;
	private ImageView ivOrderSubject;
	private ImageView ivOrderTeacher;
	private ImageView ivOrderDownload;
	private View layoutOrder;
	private View layoutOrderLecture;
	private View layoutOrderSubject;
	private View layoutOrderTeacher;
	private View layoutOrderDownload;
	// Every sort-header click flips it before the posted refreshList reads it, so the first click
	// after opening sorts ascending.
	private boolean isAscending = false; // 내림차순 디폴트

	public CourseFragment() {
	}

	// Builds the adapter and touch helper before any view exists and registers for three broadcast
	// actions; onBroadcast reacts to ACTION_COMPLETE_DOWNLOAD_LECTURE and
	// ACTION_DOWNLOAD_UI_STATUS.
	public CourseFragment(HostActivity activity) {
		super(activity);
		mDatabase = ContentsDatabaseImpl.getInstance(activity);
		mAdapter = new SelectableAdapter(this, new CourseDialogListener(this, 2));
		mItemTouchHelper = new ItemTouchHelper(new ItemTouchCallback());
		activity.registerBroadcastListener("ACTION_COMPLETE_DOWNLOAD_LECTURE", this);
		activity.registerBroadcastListener("ACTION_DOWNLOAD_STATUS", this);
		activity.registerBroadcastListener("ACTION_DOWNLOAD_UI_STATUS", this);
	}

	/**
	 * @param activity HostActivity
	 * @return CourseFragmentIntent
	 */
	public static CourseFragmentIntent build(HostActivity activity) {
		// onNewIntent later reads the site id from this intent, and that is what lets drawList
		// run.
		CourseFragmentIntent intent = new CourseFragmentIntent(activity, CourseFragment.class);

		// SITE_ID 강제 설정 (다운로드 전용)
		return intent.setSiteId("64").setScheme(activity.getString(R.string.scheme));
	}

	// Inflates the row layout chosen by CourseSettings without attaching it to the parent, which
	// RecyclerView expects of holder views.
	private SelectableViewHolder createHolder(SelectableAdapter adapter, ViewGroup parent, int viewType) {
		return new Holder(adapter, LayoutInflater.from(adapter.getSolahActivity()).inflate(CourseSettings.instance().getCourseHolderLayoutId(), parent, false), viewType);
	}

	public static SelectableViewHolder createHolder(CourseFragment fragment, SelectableAdapter adapter, ViewGroup parent, int viewType) {
		return fragment.createHolder(adapter, parent, viewType);
	}

	// Row view holder; as an inner class it reads mDatabase and mSiteId from the enclosing
	// fragment at bind time.
	public class Holder extends SelectableViewHolder {
		TextView tvTeacher;
		TextView tvSubject;
		TextView tvCourseName;
		ImageView ivPauseResume;
		CheckBox cbDelete;
		View layoutCourseContent;
		CircleProgressbar circleProgressbar;


		public Holder(SelectableAdapter adapter, View itemView, int viewType) {
			super(adapter, itemView, viewType);
			tvTeacher = itemView.findViewById(R.id.tv_teacher);
			tvSubject = itemView.findViewById(R.id.tv_subject);
			tvCourseName = itemView.findViewById(R.id.tv_course_name);
			cbDelete = itemView.findViewById(R.id.cb_delete);
			layoutCourseContent = itemView.findViewById(R.id.layout_course_content);
			ivPauseResume = itemView.findViewById(R.id.ic_download);
			circleProgressbar = itemView.findViewById(R.id.progress_download);
			// A maximum of 100 matches the percentage computed for "downloading" broadcasts in
			// onBroadcast.
			circleProgressbar.setMaxProgress(100.0F);
		}

		@Override
		public void onItemTouchHelperExtensionChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
			// Only the content layout follows the swipe offset, so the rest of the row stays put
			// and is uncovered as dX grows.
			layoutCourseContent.setTranslationX(dX);
		}

		@Override
		public void bind(SelectableAdapter adapter, SelectableItem item, int position) {

			CourseInfoData data = (CourseInfoData) item.getData();

			// A row without data keeps whatever a previous bind left in the recycled view.
			if (data == null) return;

			tvTeacher.setText(data.teacherName);
			tvCourseName.setText(data.courseName);
			tvSubject.setText(data.subject);
			String colorStr = data.subjectColor;
			// 색상 코드가 있는 경우 적용
			if (colorStr != null && !colorStr.isEmpty()) {
				// "B6336A" 처럼 "#" 없이 오는 경우 "#"을 붙여줌
				if (!colorStr.startsWith("#")) {
					colorStr = "#" + colorStr;
				}

				try {
					tvSubject.setBackgroundColor(Color.parseColor(colorStr));
				} catch (IllegalArgumentException e) {
					// 색상 포맷이 잘못되었을 경우 기본 색상 사용
					tvSubject.setBackgroundResource(R.color.theme_primary);
				}
			} else {
				// 색상 코드가 아예 없는 경우 기본 테마 색 적용
				tvSubject.setBackgroundResource(R.color.theme_primary);
			}

			// 다운로드 요청 정보에 따라 다운로드 버튼 표시
			ArrayList<ZoneDownloadReqData> downloadReqList = mDatabase.getDownloadReqInfo(mSiteId, data.courseID);
			// A course with at least one pending download request gets the stop control wired to
			// DownloadStopResumeListener; with none, the resume icon's click goes through
			// HolderClickListener instead.
			if (downloadReqList != null && downloadReqList.size() > 0) {
				// 다운로드중
				ivPauseResume.setImageResource(R.drawable.ic_download_stop);
				// The progress ring is hidden on every bind and reappears only when a
				// "downloading" broadcast reaches this row, so a rebind from scrolling or refresh
				// hides it until the next progress update.
				circleProgressbar.setVisibility(View.GONE);
				ivPauseResume.setOnClickListener(new DownloadStopResumeListener(mSiteId, data.courseID));
			} else {
				// 다운로드완료
				ivPauseResume.setImageResource(R.drawable.ic_download_resume);
				circleProgressbar.setVisibility(View.GONE);
				ivPauseResume.setOnClickListener(new HolderClickListener(this, 0));
			}
			// Select mode swaps the download control for the delete checkbox; setSelectMode
			// changes this through the adapter.
			ivPauseResume.setVisibility(getAdapter().isSelectMode() ? View.GONE : View.VISIBLE);

			cbDelete.setVisibility(getAdapter().isSelectMode() ? View.VISIBLE : View.GONE);
			// The checkbox state comes from item.selected, so a selection survives recycling;
			// onDeleteCheckedChanged writes it back.
			cbDelete.setChecked(item.selected);

			// Listeners are rebuilt on each bind for this holder; the position is resolved with
			// getLayoutPosition only when the click happens.
			layoutCourseContent.setOnClickListener(new HolderClickListener(this, 1));
			layoutCourseContent.setOnLongClickListener(new HolderLongClickListener(this, 0));
			cbDelete.setOnCheckedChangeListener(new HolderCheckedListener(this, 0));
		}

		/**
		 * Outside select mode this opens the course's lecture screen through the fragment's
		 * onClickItem; in select mode it only shows a toast. onContentClick behaves the same way.
		 */
		private void onPauseResumeClick(View v) {
			synchronized (getAdapter()) {
				if (!getAdapter().isSelectMode()) {
					((CourseFragment) getAdapter().getPaperCompat()).onClickItem(getLayoutPosition());
				} else {
					Lib.toaster(CourseFragment.this.getSolahActivity(), R.string.msg_edit_mode_click);
				}
			}
		}

		public static void onItemClick(Holder holder, View v) {
			holder.onPauseResumeClick(v);
		}

		private void onContentClick(View v) {
			synchronized (getAdapter()) {
				if (!getAdapter().isSelectMode()) {
					((CourseFragment) getAdapter().getPaperCompat()).onClickItem(getLayoutPosition());
				} else {
					Lib.toaster(CourseFragment.this.getSolahActivity(), R.string.msg_edit_mode_click);
				}
			}
		}

		public static void onContentClick(Holder holder, View v) {
			holder.onContentClick(v);
		}

		/**
		 * Returns true in every case, consuming the long press; unlike the tap handlers it ignores
		 * select mode and always opens the single-item delete dialog through onLongClickItem.
		 */
		private boolean onContentLongClick(View v) {
			synchronized (getAdapter()) {
				((CourseFragment) getAdapter().getPaperCompat()).onLongClickItem(getLayoutPosition());
				return true;
			}
		}

		public static boolean onItemLongClick(Holder holder, View v) {
			return holder.onContentLongClick(v);
		}

		private void onDeleteCheckedChanged(CompoundButton button, boolean isChecked) {
			synchronized (getAdapter()) {
				// Records the checkbox state on the adapter item at this row's position;
				// deleteSelectedItems later takes its items from the adapter's getSelectedItem.
				getAdapter().getItem(getLayoutPosition()).setSelected(isChecked);
			}
		}

		public static void onDeleteCheckChanged(Holder holder, CompoundButton button, boolean isChecked) {
			holder.onDeleteCheckedChanged(button, isChecked);
		}
	}

	/**
	 * @param callbackAction 콜백 작업 선언
	 * @param dialog         현재 show 되어있는 다이얼로그
	 * @param action         다이얼로그 결과
	 */
	private void onDeleteItemConfirm(final String callbackAction, final CatDialog dialog, final int action) {
		// Only action 1 proceeds; the dialog's single item is wrapped in a one-element list so
		// both delete paths share DeleteItemAsyncTask.
		if (action == 1) {
			ArrayList items = new ArrayList<>();
			items.add(dialog.getAdapterItem());
			new DeleteItemAsyncTask(getSolahActivity(), items).start();
		}
	}

	// Static entry point that forwards to the private handler; the other static overloads in this
	// class follow the same pattern.
	public static void onDeleteItemConfirm(CourseFragment fragment, String callbackAction, CatDialog dialog, int action) {
		fragment.onDeleteItemConfirm(callbackAction, dialog, action);
	}

	private void onDeleteItemsConfirm(final String callbackAction, final CatDialog dialog, final int action) {
		// Same confirmation rule as the single-item path, but deletes every item the dialog
		// carries.
		if (action == 1) {
			new DeleteItemAsyncTask(getSolahActivity(), dialog.getAdapterItems()).start();
		}
	}

	public static void onDeleteConfirm(CourseFragment fragment, String callbackAction, CatDialog dialog, int action) {
		fragment.onDeleteItemsConfirm(callbackAction, dialog, action);
	}

	// Runs a delete in three steps: invokePre shows the progress dialog and starts a worker
	// thread, invokeBackground deletes on that thread and posts back to the UI thread, and
	// invokePost updates the list; the steps hand off through DeleteTaskRunnable instances.
	public class DeleteItemAsyncTask {
		private Activity activity = null;
		private ArrayList<SelectableItem> items = null;
		/**
		 * Created in doPre and dismissed and cleared in doPost.
		 */
		private ProgressDialog progressDialog = null;

		public DeleteItemAsyncTask(Activity activity, ArrayList<SelectableItem> items) {
			this.activity = activity;
			this.items = items;
		}

		public void start() {
			// Posts the first step to the UI thread, since it shows a dialog.
			this.activity.runOnUiThread(new DeleteTaskRunnable(this, 1));
		}

		private void invokePost() {
			doPost();
		}

		public static void invokePost(DeleteItemAsyncTask task) {
			task.invokePost();
		}

		private void invokeBackground() {
			doInBackground();
			// After the deletions finish, the next step is posted back with runOnUiThread, since
			// doPost touches views and the adapter.
			activity.runOnUiThread(new DeleteTaskRunnable(this, 0));
		}

		public static void invokeBackground(DeleteItemAsyncTask task) {
			task.invokeBackground();
		}

		private void invokePre() {
			doPre();
			// The deletions run on a new plain Thread, keeping the sleeps and database work off
			// the UI thread.
			new Thread(new DeleteTaskRunnable(this, 2)).start();
		}

		public static void invokePre(DeleteItemAsyncTask task) {
			task.invokePre();
		}

		/**
		 * For each pending request of the course, an ACTION_DOWNLOAD_UI_STATUS broadcast first
		 * asks the download manager to drop it, and only then is the database row removed.
		 */
		private void deleteAllDownloadReqInfoInCourse(CourseInfoData data) {
			if (data != null) {
				ArrayList<ZoneDownloadReqData> downloadReqList = null;


				// Uses the course's own siteID rather than mSiteId.
				downloadReqList = ContentsDatabaseImpl.getInstance(getSolahActivity()).getDownloadReqInfo(data.siteID, data.courseID);
				for (ZoneDownloadReqData req : downloadReqList) {
					// 다운로드 매니저에 요청 삭제를 알리고 DB 에서 요청 정보 삭제
					LectureFragmentIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", THIS);
					intent.put("ACTION", "deleteToDwonlaodManager6");
					intent.put("downloadID", req.downloadID);
					intent.send();

					ContentsDatabaseImpl.getInstance(getSolahActivity()).deleteDownloadReq(req.downloadID);
					try {
						// Pauses 400 ms after each request before handling the next.
						Thread.sleep(400);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Deletes each downloaded file from storage before deleting its database record, with the
		 * same 400 ms pause per file.
		 */
		private void deleteAllFileInfoInCourse(CourseInfoData data) {
			if (data != null) {
				ArrayList<ZoneDownloadData> downloadedList = null;
				// 파일 다운로드 완료 정보 삭제
				downloadedList = ContentsDatabaseImpl.getInstance(getSolahActivity()).getFileInfoByCourseID(data.siteID, "", data.courseID);
				for (ZoneDownloadData fileInfo : downloadedList) {
					// 과정에 속해있는 콘텐츠 삭제
					ContentFileManager.getInstance(getSolahActivity()).deleteFile(fileInfo.filePath);
					// 데이터 베이스에서 파일 정보 삭제
					ContentsDatabaseImpl.getInstance(getSolahActivity()).deleteFileInfoDetail(fileInfo);
					try {
						Thread.sleep(400);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * For each course, files go first, then pending requests, then the course record itself;
		 * null items and items without data are skipped.
		 */
		private void doInBackground() {
			if (items != null) {
				CourseInfoData data = null;
				for (SelectableItem item : items) {
					if (item != null) {
						data = (CourseInfoData) item.getData();
						if (data != null) {
							deleteAllFileInfoInCourse(data);
							deleteAllDownloadReqInfoInCourse(data);
							ContentsDatabaseImpl.getInstance(getSolahActivity()).deleteCourseInfo(data.siteID, data.courseID);
							// One more 400 ms pause per course: a course with 3 files and 2
							// requests keeps this thread busy for at least (3 + 2 + 1) × 400 =
							// 2400 ms.
							try {
								Thread.sleep(400);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}

		/**
		 * Removes the deleted items from dataSet, closes the progress dialog, shows the empty-list
		 * text when no rows remain, then refreshes the adapter.
		 */
		private void doPost() {
			if (items != null) {
				for (SelectableItem item : items) {
					if (item != null) {
						synchronized (mAdapter) {
							synchronized (mAdapter) {
								mAdapter.dataSet.remove(item);
							}
						}
					}
				}
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (mAdapter != null) {
				// This only reveals the empty text; drawList is what hides it again when rows
				// exist.
				if (mAdapter.getItemCount() < 1) {
					tvNoContents.setVisibility(View.VISIBLE);
				}
			}
			mAdapter.refresh();
		}

		private void doPre() {
			// The dialog is tagged "progress-dialog" and is the one doPost dismisses.
			progressDialog = ProgressDialog.getInstance(0);
			progressDialog.show(getSolahActivity().getSupportFragmentManager(), "progress-dialog");
		}
	}

	// Inflates the layout, wires the header, edit and sort controls, attaches the adapter and
	// touch helper to the RecyclerView, and restores the sort-column highlight saved under
	// course_sort_key. onCreateView caches the result, so this runs only once per fragment.
	private synchronized View initView(LayoutInflater inflater, ViewGroup container) {
		final View view = inflater.inflate(R.layout.fragment_course, container, false);
		tvEditTitle = view.findViewById(R.id.tv_edit_title);
		tvEdit = view.findViewById(R.id.tv_edit);
		tvEdit.setOnClickListener(new CourseClickListener(this, 0));
		tvComplete = view.findViewById(R.id.tv_complete);
		tvComplete.setOnClickListener(new CourseClickListener(this, 1));
		layoutEdit = view.findViewById(R.id.layout_edit);
		layoutOrder = view.findViewById(R.id.layout_order);
		layoutOrder.setVisibility(View.VISIBLE);
		tvNoContents = view.findViewById(R.id.tv_no_contents);
		view.findViewById(R.id.btn_complete_downloaded).setOnClickListener(new CourseClickListener(this, 2));
		view.findViewById(R.id.btn_complete_downloading).setOnClickListener(new CourseClickListener(this, 3));
		mCourseRecyclerView = view.findViewById(R.id.course_recyclerview);
		HostActivity hostActivity = getSolahActivity();
		mCourseRecyclerView.addItemDecoration(new DividerDecoration(hostActivity));
		mCourseRecyclerView.setHasFixedSize(true);
		mCourseRecyclerView.setAdapter(mAdapter);
		mCourseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mCourseRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mItemTouchHelper.attachToRecyclerView(mCourseRecyclerView);

		tvOrderLecture = view.findViewById(R.id.tv_order_lecture);
		tvOrderSubject = view.findViewById(R.id.tv_order_subject);
		tvOrderTeacher = view.findViewById(R.id.tv_order_teacher);
		tvOrderDownload = view.findViewById(R.id.tv_order_download);

		ivOrderLecture = view.findViewById(R.id.iv_order_lecture);
		ivOrderSubject = view.findViewById(R.id.iv_order_subject);
		ivOrderTeacher = view.findViewById(R.id.iv_order_teacher);
		ivOrderDownload = view.findViewById(R.id.iv_order_download);

		layoutOrderLecture = view.findViewById(R.id.layout_order_lecture);
		layoutOrderLecture.setOnClickListener(new CourseClickListener(this, 4));
		layoutOrderSubject = view.findViewById(R.id.layout_order_subject);
		layoutOrderSubject.setOnClickListener(new CourseClickListener(this, 5));
		layoutOrderTeacher = view.findViewById(R.id.layout_order_teacher);
		layoutOrderTeacher.setOnClickListener(new CourseClickListener(this, 6));
		layoutOrderDownload = view.findViewById(R.id.layout_order_download);
		layoutOrderDownload.setOnClickListener(new CourseClickListener(this, 7));

		//----------------------------------------------------------------------------------------------------------------
		int currentOption = PreferenceStore.get(getContext()).prefs.getInt("course_sort_key", 0);

		switch (currentOption){
			case 2:
				tvOrderLecture.setTextColor(getResources().getColor(R.color.gray_8));
				tvOrderSubject.setTextColor(getResources().getColor(R.color.gray_8));
				tvOrderTeacher.setTextColor(getResources().getColor(R.color.red));
				tvOrderDownload.setTextColor(getResources().getColor(R.color.gray_8));
				ivOrderTeacher.setVisibility(View.VISIBLE);
				break;

			case 1:
				tvOrderLecture.setTextColor(getResources().getColor(R.color.gray_8));
				tvOrderSubject.setTextColor(getResources().getColor(R.color.red));
				tvOrderTeacher.setTextColor(getResources().getColor(R.color.gray_8));
				tvOrderDownload.setTextColor(getResources().getColor(R.color.gray_8));
				ivOrderSubject.setVisibility(View.VISIBLE);
				break;

			case 3:
				tvOrderLecture.setTextColor(getResources().getColor(R.color.gray_8));
				tvOrderSubject.setTextColor(getResources().getColor(R.color.gray_8));
				tvOrderTeacher.setTextColor(getResources().getColor(R.color.gray_8));
				tvOrderDownload.setTextColor(getResources().getColor(R.color.red));
				ivOrderDownload.setVisibility(View.VISIBLE);

				break;

			case 0:
			default:
				tvOrderLecture.setTextColor(getResources().getColor(R.color.red));
				tvOrderSubject.setTextColor(getResources().getColor(R.color.gray_8));
				tvOrderTeacher.setTextColor(getResources().getColor(R.color.gray_8));
				tvOrderDownload.setTextColor(getResources().getColor(R.color.gray_8));
				ivOrderLecture.setVisibility(View.VISIBLE);
				break;
		}
		//----------------------------------------------------------------------------------------------------------------


		return view;
	}

	@Override
	@Nullable
	public synchronized View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Returning the cached view keeps the same RecyclerView, adapter binding and listeners
		// when the fragment's view is requested again.
		if (mRootView != null)
			return mRootView;
		mRootView = initView(inflater, container);
		return mRootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts a trace named "download" and keeps it in the it field.
		it = AppLogger.getInstance().startTrace("download");
	}

	@Override
	public void onStop() {
		super.onStop();
		AppLogger.getInstance().startTrace("download finish");
	}

	@Override
	public boolean onBackPressed() {
		// Back first leaves edit mode; only when not in select mode does it return true.
		if (mAdapter.isSelectMode()) {
			setSelectMode(false);
			return false;
		}
		return true;
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		HostActivity hostActivity = getSolahActivity();

		//가로세로 모드 변화시에 orientation을 유지 해 주고 싶은 경우에 아래의 코드
		hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Rebuilds the whole list from the database on every resume, so deletions or downloads
		// made elsewhere show up on return.
		drawList();
	}

	// Saved courses come first, with certificate data filled from their first file record. Courses
	// that exist only as pending requests are appended once per courseID, then refreshList applies
	// the saved sort. The empty state is shown first and swapped for the list only when courses or
	// requests exist.
	private synchronized void drawList() {
		if (mCourseIntent != null && getSolahActivity() != null) {
			((TextView) getSolahActivity().findViewById(R.id.tv_title)).setText("다운로드 강좌함");
			tvNoContents.setVisibility(View.VISIBLE);
			mCourseRecyclerView.setVisibility(View.GONE);
			ArrayList<CourseInfoData> courseList = mDatabase.getCourseInfoDataBySiteID(mSiteId);
			ArrayList<ZoneDownloadReqData> downloadReqList = mDatabase.getDownloadReqInfo();
			if (courseList != null && courseList.size() > 0) {
				tvNoContents.setVisibility(View.GONE);
				mCourseRecyclerView.setVisibility(View.VISIBLE);
				for (CourseInfoData data : courseList) {
					// A course with file records takes its cert flag, end date and remaining days
					// from the first record (isCert 2 becomes true, 0 becomes false); a course
					// with none is marked noLecture.
					ArrayList<ZoneDownloadData> fileInfoList = mDatabase.getFileInfoByCourseID(mSiteId, "", data.courseID);
					if (fileInfoList != null && fileInfoList.size() > 0) {
						ZoneDownloadData fileInfo = fileInfoList.get(0);
						data.noLecture = false;
						data.isCert = fileInfo.isCert > 0;
						data.endTime = getFormatDate(fileInfo.certEndTime);
						data.intRemainTime = getIntRemainTime(fileInfo.certEndTime);
						data.remainTime = getRemainTime(fileInfo.certEndTime);
						continue;
					}
					data.noLecture = true;
				}
				if (downloadReqList != null && downloadReqList.size() > 0) {
					// 다운로드 요청만 있고 강좌 정보가 없는 강좌를 목록에 추가
					HashSet<String> courseIds = new HashSet<>();
					for (CourseInfoData data : courseList) {
						courseIds.add(data.courseID);
					}
					for (ZoneDownloadReqData req : downloadReqList) {
						if (!courseIds.contains(req.courseID)) {
							CourseInfoData reqCourse = new CourseInfoData();
							reqCourse.courseID = req.courseID;
							reqCourse.courseName = req.courseName;
							reqCourse.courseSeq = req.courseSeq;
							reqCourse.subject = req.subject;
							reqCourse.subjectColor = req.subjectColor;
							reqCourse.teacherName = req.teacherName;
							reqCourse.downloadID = req.downloadID;
							reqCourse.siteID = req.siteID;
							courseList.add(reqCourse);
							courseIds.add(req.courseID);
						}
					}
				}
			} else if (downloadReqList != null && downloadReqList.size() > 0) {
				tvNoContents.setVisibility(View.GONE);
				mCourseRecyclerView.setVisibility(View.VISIBLE);
				HashSet<String> courseIds = new HashSet<>();
				for (ZoneDownloadReqData req : downloadReqList) {
					if (!courseIds.contains(req.courseID)) {
						CourseInfoData reqCourse = new CourseInfoData();
						reqCourse.courseID = req.courseID;
						reqCourse.courseName = req.courseName;
						reqCourse.courseSeq = req.courseSeq;
						reqCourse.subject = req.subject;
						reqCourse.subjectColor = req.subjectColor;
						reqCourse.teacherName = req.teacherName;
						reqCourse.downloadID = req.downloadID;
						reqCourse.siteID = req.siteID;
						courseList.add(reqCourse);
						courseIds.add(req.courseID);
					}
				}
			}
			// Clears and refreshes first so stale rows disappear, then refills dataSet in database
			// order and lets refreshList apply the saved sort.
			synchronized (mAdapter) {
				synchronized (mAdapter) {
					mAdapter.dataSet.clear();
					mAdapter.refresh();
				}
				for (CourseInfoData data : courseList) {
					SelectableItem item = new SelectableItem(data);
					synchronized (mAdapter) {
						mAdapter.dataSet.add(item);
					}
				}
				refreshList();
			}
		}
	}


	@Override
	public synchronized void onNewIntent(StoryIntent intent) {
		super.onNewIntent(intent);
		CourseFragmentIntent courseFragmentIntent = null;
		if (intent != null && intent instanceof CourseFragmentIntent)
			courseFragmentIntent = (CourseFragmentIntent) intent;
		if (courseFragmentIntent != null && courseFragmentIntent.getSiteId() != null) {
			this.mCourseIntent = courseFragmentIntent;
			this.mSiteId = mCourseIntent.getSiteId();
		}
	}

	@Override
	public void onBroadcast(BroadcastIntent intent) {
		String action = null;
		if (intent != null)
			action = intent.getAction();
		if (action == null)
			return;

		if (action.equals("ACTION_COMPLETE_DOWNLOAD_LECTURE")) {
			// Redraws only when the completion broadcast is a LectureFragmentIntent.
			LectureFragmentIntent _intent = intent instanceof LectureFragmentIntent ? (LectureFragmentIntent) intent : null;
			if (_intent != null)
				drawList();
		} else if (action.equals("ACTION_DOWNLOAD_UI_STATUS")) {
			// UI-status broadcasts are dropped until the view exists, since the cases below look
			// up row views.
			if (mCourseRecyclerView == null) return;
			BroadcastIntent b_intent = null;
			if (intent != null && intent.intent() != null) {
				b_intent = intent;
			}
			if (b_intent != null) {
				String cmd = b_intent.intent().getStringExtra("ACTION");
				switch (cmd) {
					case "startNotification":
						startNotification();
						break;
					case "releaseNotification":
						releaseNotification();
						break;
					case "delete":
						String courseId = b_intent.intent().getStringExtra("COURSE");
						String lectureId = b_intent.intent().getStringExtra("LECTURE");
						break;
					case "start":
						String courseId1 = b_intent.intent().getStringExtra("COURSE");
						String lectureId1 = b_intent.intent().getStringExtra("LECTURE");
						break;
					case "downloading":
						String courseId2 = b_intent.intent().getStringExtra("COURSE");
						String lectureId2 = b_intent.intent().getStringExtra("LECTURE");
						long total = b_intent.intent().getLongExtra("total", 0L);
						long progress = b_intent.intent().getLongExtra("progress", 0L);
						// Percentage from the progress and total extras: 512 of 2048 gives 25.0,
						// drawn as 25 on the 0–100 ring. A total of 0 makes the double division
						// yield NaN or Infinity, which the int cast turns into 0 or
						// Integer.MAX_VALUE.
						double httpProgress = (double) progress / (double) total * 100;
						// The row is found by courseID; the null check skips positions with no
						// bound view holder, so progress only shows on rows currently laid out.
						int idxOfAdpter = getIndexOfAdapter(courseId2);
						RecyclerView.ViewHolder courseRow = mCourseRecyclerView.findViewHolderForAdapterPosition(idxOfAdpter);
						if (courseRow != null) {
							((ImageView) courseRow.itemView.findViewById(R.id.ic_download)).setImageResource(R.drawable.ic_download_progress);
							CircleProgressbar cp = (CircleProgressbar) courseRow.itemView.findViewById(R.id.progress_download);
							cp.setVisibility(View.VISIBLE);
							cp.setProgress((int) httpProgress);
						}
						break;
					case "complected":
						String courseId3 = b_intent.intent().getStringExtra("COURSE");
						String lectureId3 = b_intent.intent().getStringExtra("LECTURE");
						break;
					// Pause switches the row back to the stop icon and hides the ring, the same
					// look bind gives a course with pending requests.
					case "pause":
						String courseId4 = b_intent.intent().getStringExtra("COURSE");
						String lectureId4 = b_intent.intent().getStringExtra("LECTURE");
						int idxOfAdapter2 = getIndexOfAdapter(courseId4);
						RecyclerView.ViewHolder courseRow2 = mCourseRecyclerView.findViewHolderForAdapterPosition(idxOfAdapter2);
						if (courseRow2 != null) {
							((ImageView) courseRow2.itemView.findViewById(R.id.ic_download)).setImageResource(R.drawable.ic_download_stop);
							CircleProgressbar cp = (CircleProgressbar) courseRow2.itemView.findViewById(R.id.progress_download);
							cp.setVisibility(View.GONE);
						}
						break;
					case "dialogDownloadCount":
						// A missing extra defaults to -1, and a duplicatedCount of -1 never opens
						// the dialog.
						int totalCount = b_intent.intent().getIntExtra("totalCount", -1);
						int duplicatedCount = b_intent.intent().getIntExtra("duplicatedCount", -1);
						dialogDownloadCount(totalCount, duplicatedCount);
						break;
				}
			}
		}
	}

	/**
	 * 해당 강좌 다운로드 중지/재개 요청
	 */
	public class DownloadStopResumeListener implements View.OnClickListener {
		private String mSiteID;
		private String mCourseID;

		public DownloadStopResumeListener(String siteID, String courseID) {
			mSiteID = siteID;
			mCourseID = courseID;
		}

		@Override
		public void onClick(View v) {

			LectureFragmentIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", THIS);
			intent.put("ACTION", "stopResumeCourse");
			intent.put("siteID", mSiteID);
			intent.put("courseID", mCourseID);
			intent.put("isNextDownload", true);
			intent.send();
		}
	}


	/**
	 * 요청한 강의가 모두 이미 다운로드된 경우 안내 다이얼로그를 띄운다.
	 */
	@SuppressLint("DefaultLocale")
	private void dialogDownloadCount(int totalCount, int duplicatedCount) {
		if (getSolahActivity() != null) { // 앱이 떠있을 때만 동작하도록
			// For example, totalCount 3 with duplicatedCount 3 opens the dialog, while 3 with 2,
			// or 0 with 0, does not.
			if (duplicatedCount > 0 && totalCount == duplicatedCount) {// 전체가 중복일 때만..
				// This fragment is passed as the dialog's listener argument, next to the dialog id
				// and message.
				CustomDialog.getInstance(30, -1,
						getSolahActivity().getApplicationContext().getString(R.string.dialog_exist_download_lecture),
						this).show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
			}
		}
	}

	@Override
	public void onDialog(int dialogId, int action, int checkedItem) {
		// Only dialog id 46 is forwarded; its action and checked item go back as "onDialogResume"
		// on ACTION_DOWNLOAD_UI_STATUS, and all other ids are ignored.
		if (dialogId == 46) {
			LectureFragmentIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", THIS);
			intent.put("ACTION", "onDialogResume");
			intent.put("state", dialogId);
			intent.put("code", action);
			intent.put("result", checkedItem);
			intent.send();
		}
	}

	// Static, so every instance shares this reference; releaseNotification cancels through it.
	private static NotificationManager mNotificationManager;
	private boolean mBlockNotification;
	// Read from ConfigurationManager in startNotification; releaseNotification does nothing while
	// it is false, including before any startNotification call.
	private boolean mUseDownloadNotification;

	private void startNotification() {
		mUseDownloadNotification = ConfigurationManager.getUseDownloadNotification(getSolahActivity().getApplicationContext());
		if (!mUseDownloadNotification)
			return;
		mBlockNotification = false;
		mNotificationManager = (NotificationManager) getSolahActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// If the tap intent cannot be built, no notification is shown.
		Intent mNotificationIntent = makeDownloadProgressIntent();
		if (mNotificationIntent == null)
			return;
		int version;
		PendingIntent pendingIntent;
		try {
			version = Build.VERSION.SDK_INT;
			// FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with request code 0 instead
			// of making a new one, and newer Android releases require a mutability flag such as
			// FLAG_IMMUTABLE.
			pendingIntent = PendingIntent.getActivity(getSolahActivity().getApplicationContext(), 0, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Notification channels exist only from Android O; repeat calls register the same channel
		// id each time.
		if (version >= Build.VERSION_CODES.O) {
			NotificationHelper.noOp();
			NotificationChannel mChannel = NotificationHelper.createChannel(getString(R.string.notification_channel_id), getString(R.string.app_name));
			NotificationHelper.setLockscreenPublic(mChannel);
			mNotificationManager.createNotificationChannel(mChannel);
		}
		NotificationCompat.Builder noti = new NotificationCompat.Builder(getSolahActivity().getApplicationContext(), getString(R.string.notification_channel_id));
		final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();


		bigTextStyle.setBigContentTitle(getString(R.string.in_progress_title));
		bigTextStyle.bigText(getString(R.string.in_progress_desc));
		noti.setStyle(bigTextStyle);

		noti.setSmallIcon(R.drawable.lms_icon);
		noti.setContentTitle(getString(R.string.in_progress_title));
		noti.setContentText(getString(R.string.in_progress_desc));
		noti.setContentIntent(pendingIntent);
		noti.setPriority(NotificationCompat.PRIORITY_HIGH);

		Notification notification = noti.build();

		// The fixed id 4098 is the one releaseNotification cancels, and a repeat start replaces
		// the earlier notification rather than adding a second.
		mNotificationManager.notify(4098, notification);
	}

	private void releaseNotification() {
		if (!mUseDownloadNotification)
			return;

		if (mBlockNotification)
			return;
		if (mNotificationManager != null)
			mNotificationManager.cancel(4098);
		// Besides removing the notification, this clears DownloadManager6.mUpdateProgress.
		DownloadManager6.mUpdateProgress = false;
	}

	// Builds an intent from this app's scheme and authority strings with the query data=blank,
	// limited to this app by setPackage; it returns null without an activity or when parsing
	// fails.
	private Intent makeDownloadProgressIntent() {
		HostActivity activity = getSolahActivity();
		if (activity == null)
			return null;
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(getString(R.string.scheme)).authority(getString(R.string.authorityName)).query("data=blank");
		Intent ret = null;
		try {
			ret = Intent.parseUri(URLDecoder.decode(builder.build().toString(), "UTF-8"),
					Intent.URI_INTENT_SCHEME);
			ret.addCategory(Intent.CATEGORY_BROWSABLE); // 링크의 Dispatch
			ret.putExtra("com.android.browser.application_id", getSolahActivity().getApplicationContext().getPackageName());
			ret.setPackage(getSolahActivity().getApplicationContext().getPackageName());
		} catch (URISyntaxException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	// Linear scan by courseID that returns the first matching position or -1; rows A, B, C with
	// "B" give 1.
	private int getIndexOfAdapter(String courseId) {
		for (int index = 0; index < mAdapter.getItemCount(); index++) {
			SelectableItem item = mAdapter.getItem(index);
			if (item != null && ((CourseInfoData) item.getData()).courseID.equals(courseId))
				return index;
		}
		return -1;
	}

	@SuppressLint("DefaultLocale")
	private String getFormatDate(long paramCerEndTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(paramCerEndTime * 1000L);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return String.format("%04d.%02d.%02d", year, month + 1, day);
	}

	@SuppressWarnings("SameParameterValue")
	private int getIntRemainTime(long paramCerEndTime) {
		//수강종료일까지 시간(초)
		long RemainTime = paramCerEndTime - System.currentTimeMillis() / 1000L;
		int RemainDays = (int) (RemainTime / 86400L);

		return RemainDays + 1;
	}

	// Same difference without the +1, as a string: 90000 s gives "1", and -90000 s gives "-1".
	private String getRemainTime(long paramCerEndTime) {
		return Long.toString((paramCerEndTime - System.currentTimeMillis() / 1000L) / 86400L);
	}


	// Opens LectureFragment for the tapped course with its display fields, the cert data filled in
	// drawList, and mSiteId; rows built only from requests pass whatever defaults CourseInfoData
	// holds for the cert fields.
	public synchronized void onClickItem(int pos) {
		SelectableItem item = mAdapter.getItem(pos);
		if (item != null && item.getData() != null) {
			CourseInfoData data = (CourseInfoData) item.getData();

			LectureFragment.build(getSolahActivity())
					.setTeacherName(data.teacherName)
					.setCourseName(data.courseName)
					.setCourseImagePath(data.courseImagePath)
					.setIsCert(data.isCert)
					.setEndTime(data.endTime)
					.setRemainTime(data.remainTime)
					.setScheme(getSolahActivity().getString(R.string.scheme))
					.setSiteId(mSiteId)
					.setUserId("")
					.setSubject(data.subject)
					.setSubjectColor(data.subjectColor)
					.setCourseId(data.courseID)
					.open();
		}
	}

	// The dialog carries this one item, which onDeleteItemConfirm reads back with getAdapterItem.
	public synchronized void onLongClickItem(int pos) {
		SelectableItem item = mAdapter.getItem(pos);
		if (item != null) {
			new CatDialog(this, "ACTION_DELETE_COURSE_ITEM")
					.setAdapterItem(item)
					.setListener(new CourseDialogListener(this, 0))
					.show();
		}
	}

	// Updates the header text and buttons, then the adapter's select mode, which bind uses to swap
	// the download icon for the delete checkbox.
	public void setSelectMode(boolean selectMode) {
		if (selectMode) {
			tvEditTitle.setText("편집이 끝나면 반드시 완료를 눌러주세요");
			tvEdit.setVisibility(View.GONE);
			tvComplete.setVisibility(View.VISIBLE);
			layoutEdit.setVisibility(View.VISIBLE);
		} else {
			tvEditTitle.setText("다운로드한 콘텐츠를 삭제하려면 편집을 눌러주세요");
			tvEdit.setVisibility(View.VISIBLE);
			tvComplete.setVisibility(View.GONE);
			layoutEdit.setVisibility(View.GONE);
		}
		mAdapter.setSelectMode(selectMode);
	}

	private void onSelectModeOffClick(View v) {
		setSelectMode(false);
	}

	public static void onSelectModeOffClick(CourseFragment fragment, View v) {
		fragment.onSelectModeOffClick(v);
	}

	private void onSelectAllClick(View v) {
		mAdapter.toggleSelectAll();
	}

	public static void onSelectAllClick(CourseFragment fragment, View v) {
		fragment.onSelectAllClick(v);
	}

	private void onDeleteClick(View v) {
		deleteSelectedItems();
	}

	public static void onDeleteClick(CourseFragment fragment, View v) {
		fragment.onDeleteClick(v);
	}

	private void onEditClick(View v) {
		setSelectMode(true);
	}

	public static void onEditClick(CourseFragment fragment, View v) {
		fragment.onEditClick(v);
	}

	// With nothing selected this shows a toast instead; otherwise the dialog carries every
	// selected item for onDeleteItemsConfirm.
	private void deleteSelectedItems() {
		ArrayList<SelectableItem> items = mAdapter.getSelectedItem();
		if (items.size() > 0) {
			new CatDialog(this, "ACTION_DELETE_COURSE_ITEMS")
					.setAdapterItems(items)
					.setListener(new CourseDialogListener(this, 1))
					.show();
		} else {
			Lib.toaster(getSolahActivity(), R.string.msg_course_empty_selection);
		}
	}

	// Sorts the adapter's data in place by the saved key and isAscending, sets the matching arrow
	// icon, then refreshes. courseSeq values 3, 1, 2 become 1, 2, 3 ascending or 3, 2, 1
	// descending; text keys use String.compareTo, which compares character codes, not locale
	// order.
	public void refreshList() {
		ArrayList dataset = mAdapter.getDataSet();
		int currentOption = PreferenceStore.get(getContext()).prefs.getInt("course_sort_key", 0);
		switch (currentOption) {
			case 1:
				if (isAscending) {     // 오름차순으로
					ivOrderSubject.setImageResource(R.drawable.ic_up_arrow);
					Collections.sort(dataset, new Comparator<SelectableItem>() {
						@Override
						public int compare(SelectableItem o1, SelectableItem o2) {
							CourseInfoData course1 = (CourseInfoData) o1.getData();
							CourseInfoData course2 = (CourseInfoData) o2.getData();
							return course1.subject.compareTo(course2.subject);
						}
					});
				} else {       // 내림차순으로
					ivOrderSubject.setImageResource(R.drawable.ic_down_arrow);
					Collections.sort(dataset, new Comparator<SelectableItem>() {
						@Override
						public int compare(SelectableItem o1, SelectableItem o2) {
							CourseInfoData course1 = (CourseInfoData) o1.getData();
							CourseInfoData course2 = (CourseInfoData) o2.getData();
							return course2.subject.compareTo(course1.subject);
						}
					});
				}
				break;
			case 2:
				if (isAscending) {     // 오름차순으로
					ivOrderTeacher.setImageResource(R.drawable.ic_up_arrow);
					Collections.sort(dataset, new Comparator<SelectableItem>() {
						@Override
						public int compare(SelectableItem o1, SelectableItem o2) {
							CourseInfoData course1 = (CourseInfoData) o1.getData();
							CourseInfoData course2 = (CourseInfoData) o2.getData();
							return course1.teacherName.compareTo(course2.teacherName);
						}
					});
				} else {       // 내림차순으로
					ivOrderTeacher.setImageResource(R.drawable.ic_down_arrow);
					Collections.sort(dataset, new Comparator<SelectableItem>() {
						@Override
						public int compare(SelectableItem o1, SelectableItem o2) {
							CourseInfoData course1 = (CourseInfoData) o1.getData();
							CourseInfoData course2 = (CourseInfoData) o2.getData();
							return course2.teacherName.compareTo(course1.teacherName);
						}
					});
				}
				break;
			case 3:
				if (isAscending) {     // 오름차순으로
					ivOrderDownload.setImageResource(R.drawable.ic_up_arrow);
					Collections.sort(dataset, new Comparator<SelectableItem>() {
						@Override
						public int compare(SelectableItem o1, SelectableItem o2) {
							CourseInfoData course1 = (CourseInfoData) o1.getData();
							CourseInfoData course2 = (CourseInfoData) o2.getData();
							return (Integer.compare(course1.courseSeq, course2.courseSeq));
						}
					});
				} else {       // 내림차순으로
					ivOrderDownload.setImageResource(R.drawable.ic_down_arrow);
					Collections.sort(dataset, new Comparator<SelectableItem>() {
						@Override
						public int compare(SelectableItem o1, SelectableItem o2) {
							CourseInfoData course1 = (CourseInfoData) o1.getData();
							CourseInfoData course2 = (CourseInfoData) o2.getData();
							return (Integer.compare(course2.courseSeq, course1.courseSeq));
						}
					});
				}
				break;
			// Key 0 and any unknown value sort by course name.
			default:
				if (isAscending) {     // 오름차순으로
					ivOrderLecture.setImageResource(R.drawable.ic_up_arrow);
					Collections.sort(dataset, new Comparator<SelectableItem>() {
						@Override
						public int compare(SelectableItem o1, SelectableItem o2) {
							CourseInfoData course1 = (CourseInfoData) o1.getData();
							CourseInfoData course2 = (CourseInfoData) o2.getData();
							return course1.courseName.compareTo(course2.courseName);
						}
					});
				} else {       // 내림차순으로
					ivOrderLecture.setImageResource(R.drawable.ic_down_arrow);
					Collections.sort(dataset, new Comparator<SelectableItem>() {
						@Override
						public int compare(SelectableItem o1, SelectableItem o2) {
							CourseInfoData course1 = (CourseInfoData) o1.getData();
							CourseInfoData course2 = (CourseInfoData) o2.getData();
							return course2.courseName.compareTo(course1.courseName);
						}
					});
				}
				break;
		}
		mAdapter.refresh();
	}

	/**
	 * 정렬 저장 키: int : course_sort_key
	 * 0: 강좌 정렬
	 * 1: 과목 정렬
	 * 2: 강사 정렬
	 * 3: 다운로드 순 정렬
	 */
	private void onLectureOrderClick(View v) {
		// Highlights the lecture column, shows only its arrow, saves key 0, flips isAscending and
		// posts refreshList. Starting from false, the click shows a down arrow and sets
		// isAscending to true; the posted refreshList then sorts ascending and replaces the arrow
		// with ic_up_arrow.
		tvOrderLecture.setTextColor(getResources().getColor(R.color.gray_7));
		tvOrderSubject.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderTeacher.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderDownload.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderLecture.setTextColor(getResources().getColor(R.color.red));
		tvOrderSubject.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderTeacher.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderDownload.setTextColor(getResources().getColor(R.color.gray_8));
		ivOrderLecture.setVisibility(View.VISIBLE);
		ivOrderSubject.setVisibility(View.GONE);
		ivOrderTeacher.setVisibility(View.GONE);
		ivOrderDownload.setVisibility(View.GONE);
		// Saving the key before the posted sort runs makes refreshList, and later initView, use
		// this column.
		PreferenceStore.get(getContext()).putInt(0, "course_sort_key");
		if (isAscending) {     // 오름차순이면
			ivOrderLecture.setImageResource(R.drawable.ic_up_arrow);
			isAscending = false;
		} else {       // 내림차순이면
			ivOrderLecture.setImageResource(R.drawable.ic_down_arrow);
			isAscending = true;
		}
		// Posting defers the sort until after this click handler returns.
		looper.post(new Runnable() {
			@Override
			public void run() {
				refreshList();
			}
		});
	}

	public static void onLectureOrderClick(CourseFragment fragment, View v) {
		fragment.onLectureOrderClick(v);
	}

	// Same flow as onLectureOrderClick, for the subject column with key 1.
	private void onSubjectOrderClick(View v) {
		tvOrderLecture.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderSubject.setTextColor(getResources().getColor(R.color.gray_7));
		tvOrderTeacher.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderDownload.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderLecture.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderSubject.setTextColor(getResources().getColor(R.color.red));
		tvOrderTeacher.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderDownload.setTextColor(getResources().getColor(R.color.gray_8));
		ivOrderLecture.setVisibility(View.GONE);
		ivOrderSubject.setVisibility(View.VISIBLE);
		ivOrderTeacher.setVisibility(View.GONE);
		ivOrderDownload.setVisibility(View.GONE);
		PreferenceStore.get(getContext()).putInt(1, "course_sort_key");
		if (isAscending) {     // 오름차순이면
			ivOrderSubject.setImageResource(R.drawable.ic_up_arrow);
			isAscending = false;
		} else {       // 내림차순이면
			ivOrderSubject.setImageResource(R.drawable.ic_down_arrow);
			isAscending = true;
		}
		looper.post(new Runnable() {
			@Override
			public void run() {
				refreshList();
			}
		});
	}

	public static void onSubjectOrderClick(CourseFragment fragment, View v) {
		fragment.onSubjectOrderClick(v);
	}

	// Same flow as onLectureOrderClick, for the teacher column with key 2.
	private void onTeacherOrderClick(View v) {
		tvOrderLecture.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderSubject.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderTeacher.setTextColor(getResources().getColor(R.color.gray_7));
		tvOrderDownload.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderLecture.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderSubject.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderTeacher.setTextColor(getResources().getColor(R.color.red));
		tvOrderDownload.setTextColor(getResources().getColor(R.color.gray_8));
		ivOrderLecture.setVisibility(View.GONE);
		ivOrderSubject.setVisibility(View.GONE);
		ivOrderTeacher.setVisibility(View.VISIBLE);
		ivOrderDownload.setVisibility(View.GONE);
		PreferenceStore.get(getContext()).putInt(2, "course_sort_key");
		if (isAscending) {     // 오름차순이면
			ivOrderTeacher.setImageResource(R.drawable.ic_up_arrow);
			isAscending = false;
		} else {       // 내림차순이면
			ivOrderTeacher.setImageResource(R.drawable.ic_down_arrow);
			isAscending = true;
		}
		looper.post(new Runnable() {
			@Override
			public void run() {
				refreshList();
			}
		});
	}

	public static void onTeacherOrderClick(CourseFragment fragment, View v) {
		fragment.onTeacherOrderClick(v);
	}

	// Same flow as onLectureOrderClick, for the download-order column with key 3, which
	// refreshList sorts by courseSeq.
	private void onDownloadOrderClick(View v) {
		tvOrderLecture.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderSubject.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderTeacher.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderDownload.setTextColor(getResources().getColor(R.color.gray_7));
		tvOrderLecture.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderSubject.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderTeacher.setTextColor(getResources().getColor(R.color.gray_8));
		tvOrderDownload.setTextColor(getResources().getColor(R.color.red));
		ivOrderLecture.setVisibility(View.GONE);
		ivOrderSubject.setVisibility(View.GONE);
		ivOrderTeacher.setVisibility(View.GONE);
		ivOrderDownload.setVisibility(View.VISIBLE);
		PreferenceStore.get(getContext()).putInt(3, "course_sort_key");
		if (isAscending) {     // 오름차순이면
			ivOrderDownload.setImageResource(R.drawable.ic_up_arrow);
			isAscending = false;
		} else {       // 내림차순이면
			ivOrderDownload.setImageResource(R.drawable.ic_down_arrow);
			isAscending = true;
		}
		looper.post(new Runnable() {
			@Override
			public void run() {
				refreshList();
			}
		});
	}

	// Static entry point for the download-order header, forwarding to the private handler.
	public static void onDownloadOrderClick(CourseFragment fragment, View v) {
		fragment.onDownloadOrderClick(v);
	}
}
