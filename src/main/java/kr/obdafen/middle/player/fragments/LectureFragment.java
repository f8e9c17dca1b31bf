/*
 * Shows one course's downloaded and still-downloading lectures as a selectable RecyclerView list,
 * and drives playback, deletion, sorting and download progress from it. The host constructor wires
 * up the database, the adapter and the broadcast listeners. onNewIntent supplies the site and
 * course; onResume then calls drawList, which rebuilds the adapter's dataSet and sorts it through
 * refreshList by the key saved in preferences. A row tap reloads the record by file id and hands
 * it to playContents, which starts the player directly or after DRMAuthAsyncTask. Deletes run in
 * DeleteItemAsyncTask, and download-status broadcasts redraw rows, move progress rings and raise
 * or clear a notification.
 */
package kr.obdafen.middle.player.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Browser;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jackandphantom.circularprogressbar.CircleProgressbar;

import pellabex.android.solah.sys.fragment.SolahFragment;
import pellabex.android.solah.sys.intent.StoryIntent;

import app.core.PreferenceStore;
import app.core.StringUtils;
import app.notification.NotificationHelper;
import app.recycler.DividerDecoration;
import app.recycler.SelectableAdapter;
import app.recycler.SelectableItem;
import app.recycler.SelectableViewHolder;

import app.text.LogFileNameFormatter;
import host.HostActivity;
import app.broadcast.BroadcastIntent;
import touch.ItemTouchCallback;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;


import kr.co.ixtevio.lib.zonedrm.CertificateInfo;
import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.obdafen.middle.player.R;
import kr.ixtevio.lib.widgets.dialog.CatDialog;
import kr.ixtevio.lib.widgets.dialog.ProgressDialog;
import kr.ixtevio.lib.zoneplayer.IMGApplication;
import kr.ixtevio.lib.zoneplayer.data.BaseInterface;
import kr.ixtevio.lib.zoneplayer.data.BaseProvider;
import kr.ixtevio.lib.zoneplayer.data.BookmarkData;
import kr.ixtevio.lib.zoneplayer.data.IndexData;
import kr.ixtevio.lib.zoneplayer.data.LMSDTO;
import kr.ixtevio.lib.zoneplayer.data.LMSProvider;
import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataDefine;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.gui.widgets.CustomDialog;
import kr.ixtevio.lib.zoneplayer.interfaces.BaseDialogListener;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.LectureFragmentIntent;
import kr.ixtevio.lib.zoneplayer.service.settings.CourseSettings;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.HttpUtil;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.OkHttpResponse;
import kr.ixtevio.lib.zoneplayer.util.SimpleHttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives download broadcasts through onBroadcast and dialog results through onDialog. The
 * adapter's dataSet is changed inside synchronized blocks on the adapter instance, both here and
 * in the delete task. The row holders lock on the holder's adapter for the same reason, so every
 * edit and read of the selection state shares that one monitor.
 */
public class LectureFragment extends SolahFragment implements BaseInterface, BaseDialogListener {

    private ContentsDatabaseImpl mDatabase;
    /**
     * Self reference returned by getSelf. The inner classes and onDialog pass it to the
     * LectureFragmentIntent constructor when they build broadcasts, so they never need the
     * qualified outer this.
     */
    private LectureFragment THIS = this;
    private LectureFragmentIntent mLectureIntent = null;
    private View mRootView = null;
    private SelectableAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private RecyclerView mLectureRecycledView;
    private String mSiteID;
    private String mCourseID;
    /**
     * Vertical scroll offset of the list. onPause captures it and onResume writes it back after
     * drawList has rebuilt the rows.
     */
    private int mScrolledY = 0;
    boolean checkBottom = false;
    /**
     * One direction flag shared by all three sort columns. Each column tap flips it before
     * refreshList reads it. Starting from true, tapping lecture order sets it to false; tapping
     * study day next flips it back to true, so changing column also changes which comparator
     * branch runs.
     */
    private boolean isAscending = true;
    /**
     * Bound to the looper of the thread that constructs the fragment. The three sort handlers post
     * refreshList through it, so the sort runs after the current click handling has returned.
     */
    Handler looper = new Handler(Looper.myLooper());
    private View rowCourseView;
    View layoutEdit;
    View layoutOrder;
    private ProgressDialog mProgressingDialog;
    boolean selectMode;

    TextView tvEdit;
    TextView tvComplete;
    TextView tvDelete;
    TextView tvEditTitle;
    private View layoutOrderLecture, layoutOrderStudyDay, layoutOrderDownload;
    TextView tvOrderLecture, tvOrderStudyDay, tvOrderDownload;
    ImageView ivOrderLecture, ivOrderStudyDay, ivOrderDownload, ivSelectAll;

    /**
     * Static, so one manager reference is shared by every instance of this fragment.
     * startNotification assigns it and releaseNotification only uses it when it is non-null.
     */
    private static NotificationManager mNotificationManager;
    private boolean mBlockNotification;
    /**
     * Assigned only in startNotification from the configuration. Until a start has run it stays
     * false, so releaseNotification returns at its first check and cancels nothing.
     */
    private boolean mUseDownloadNotification;
    String courseImage;

    /**
     * Leaves the database, adapter and touch helper null and registers no broadcasts; only the
     * HostActivity constructor below sets these up.
     */
    public LectureFragment() {
    }

    /**
     * Created with the looper of the constructing thread. requestLMSProvider and
     * requestSavedLmsData post their toasts and the waiting-dialog dismissal through it, because
     * their callbacks can run on a worker thread.
     */
    Handler handler = new Handler();

    /**
     * Creates the adapter with this fragment as its owner, so the holders can later cast the owner
     * back to LectureFragment and call onClickItem or onLongClickItem on it.
     */
    public LectureFragment(HostActivity host) {
        super(host);

        mDatabase = ContentsDatabaseImpl.getInstance(host);
        mAdapter = new SelectableAdapter(this, new LectureSettingsListener(this));
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchCallback());

        // Of these three actions, onBroadcast acts on the complete-download and UI-status ones; it
        // has no branch for ACTION_DOWNLOAD_STATUS.
        host.registerBroadcastListener("ACTION_COMPLETE_DOWNLOAD_LECTURE", this);
        host.registerBroadcastListener("ACTION_DOWNLOAD_STATUS", this);
        host.registerBroadcastListener("ACTION_DOWNLOAD_UI_STATUS", this);
    }

    /**
     * Returns an intent aimed at this class; the caller opens it, and the intent later reaches
     * onNewIntent with the site and course.
     */
    public static LectureFragmentIntent build(HostActivity host) {
        return new LectureFragmentIntent(host, LectureFragment.class);
    }

    /**
     * Inflates the layout, fills the course header, gives each control a LectureClickListener with
     * its own index, configures the list and restores the look of the saved sort column.
     * onCreateView calls it at most once per fragment instance.
     */
    private View initView(LayoutInflater inflater, final ViewGroup container) {


        final View rootView = inflater.inflate(R.layout.fragment_lecture, container, false);

        this.setCourseTitle(rootView);
        ivSelectAll = rootView.findViewById(R.id.ivSelectAll);
        // The indices follow the views they are attached to: 0 select-all icon, 1 edit, 2 delete,
        // 3 complete, then 4, 5 and 6 for the lecture, study-day and download sort columns.
        ivSelectAll.setOnClickListener(new LectureClickListener(this, 0));

        tvEditTitle = rootView.findViewById(R.id.tvEditTitle);
        tvEdit = rootView.findViewById(R.id.tvEdit);
        tvEdit.setOnClickListener(new LectureClickListener(this, 1));

        tvDelete = rootView.findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(new LectureClickListener(this, 2));

        tvComplete = rootView.findViewById(R.id.tvComplete);
        tvComplete.setOnClickListener(new LectureClickListener(this, 3));


        layoutEdit = rootView.findViewById(R.id.layoutEdit);
        layoutOrder = rootView.findViewById(R.id.layoutOrder);

        mLectureRecycledView = (RecyclerView) rootView.findViewById(R.id.recycler_view_lecture);
        mLectureRecycledView.addItemDecoration(new DividerDecoration(getContext()));
        // Tells the RecyclerView that adapter changes do not alter its own size, so item updates
        // do not trigger a relayout of the parent.
        mLectureRecycledView.setHasFixedSize(true);
        mLectureRecycledView.setAdapter(mAdapter);
        mLectureRecycledView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mLectureRecycledView.setItemAnimator(new DefaultItemAnimator());
        mItemTouchHelper.attachToRecyclerView(mLectureRecycledView);

        tvOrderLecture = rootView.findViewById(R.id.tvOrderLecture);
        tvOrderStudyDay = rootView.findViewById(R.id.tvOrderStudyDay);
        tvOrderDownload = rootView.findViewById(R.id.tvOrderDownload);

        ivOrderLecture = rootView.findViewById(R.id.ivOrderLecture);
        ivOrderStudyDay = rootView.findViewById(R.id.ivOrderStudyDay);
        ivOrderDownload = rootView.findViewById(R.id.ivOrderDownload);


        layoutOrderLecture = rootView.findViewById(R.id.layoutOrderLecture);
        layoutOrderLecture.setOnClickListener(new LectureClickListener(this, 4));

        layoutOrderStudyDay = rootView.findViewById(R.id.layoutOrderStudyDay);
        layoutOrderStudyDay.setOnClickListener(new LectureClickListener(this, 5));

        layoutOrderDownload = rootView.findViewById(R.id.layoutOrderDownload);
        layoutOrderDownload.setOnClickListener(new LectureClickListener(this, 6));

        // Only the saved column is drawn in the deep colour and gets its arrow shown; any stored
        // value other than 1 or 2 falls into the lecture-order case. The other arrows keep the
        // visibility the layout gives them.
        int sortKey = PreferenceStore.get(getContext()).prefs.getInt("lecture_sort_key", 0);
        switch (sortKey) {
            case 0:
            default:
                tvOrderLecture.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextDeepNavy));
                tvOrderStudyDay.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));
                tvOrderDownload.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));
                ivOrderLecture.setVisibility(View.VISIBLE);
                break;

            case 1:
                tvOrderLecture.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));
                tvOrderStudyDay.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextDeepNavy));
                tvOrderDownload.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));
                ivOrderStudyDay.setVisibility(View.VISIBLE);
                break;

            case 2:
                tvOrderLecture.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));
                tvOrderStudyDay.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));
                tvOrderDownload.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextDeepNavy));
                ivOrderDownload.setVisibility(View.VISIBLE);
                break;
        }

        rowCourseView = rootView.findViewById(R.id.layout_course);

        // Opens CourseFragment only on a second tap within 200 ms. A tap at t=1000 arms the window
        // with delay=1200; a tap at 1150 is within it and opens the course. A later tap at 1300 is
        // past the window and only re-arms it, to 1500.
        rowCourseView.setOnClickListener(new View.OnClickListener() {
            long delay = 0L;

            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() > delay) {
                    delay = System.currentTimeMillis() + 200;
                } else {
                    if (System.currentTimeMillis() <= delay) {
                        CourseFragment.build(getSolahActivity()).open();
                    }
                }
            }
        });

        ImageView ivBack = rootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon opens CourseFragment on a single tap, unlike the course row above.
                CourseFragment.build(getSolahActivity()).open();
            }
        });

        return rootView;
    }

    /**
     * Deletes the checked rows after confirmation. With nothing selected it only shows a toast;
     * otherwise the confirmation dialog carries the list, and answer 1 starts DeleteItemAsyncTask
     * on the items the dialog holds.
     */
    private void deleteSelectedItems() {
        final ArrayList<SelectableItem> items = mAdapter.getSelectedItem();

        if (items.size() > 0) {
            CatDialog dialog = new CatDialog(this, "ACTION_DELETE_COURSE_ITEMS")
                    .setAdapterItems(items)
                    .setListener(new CatDialog.Listener() {
                        @Override
                        public void onActionDialog(String tag, CatDialog dialog, int result) {
                            if (result == 1) {
                                DeleteItemAsyncTask task = new DeleteItemAsyncTask(getSolahActivity(), dialog.getAdapterItems());
                                task.start();
                            }
                        }
                    });

            dialog.show();
        } else {
            Lib.toaster(getSolahActivity(), R.string.download_select_content);
        }
    }

    /**
     * A three-phase helper without AsyncTask. start shows the progress dialog on the UI thread,
     * does file and database work on a new thread, then returns to the UI thread to update the
     * list. The items must be the same SelectableItem objects that are in the adapter, because
     * doPost removes them by object.
     */
    public class DeleteItemAsyncTask {
        private ProgressDialog progressDialog = null;
        private Activity activity;
        private ArrayList<SelectableItem> items;

        public DeleteItemAsyncTask(Activity activity, ArrayList<SelectableItem> items) {
            this.activity = activity;
            this.items = items;
        }

        /**
         * Static accessor the worker runnable uses to reach the activity the task was built with,
         * so doPost is posted back to that activity's UI thread.
         */
        public static Activity getTaskActivity(DeleteItemAsyncTask task) {
            return task.activity;
        }

        /**
         * Shows the same progress dialog type and tag that dialogWaiting uses. The reference stays
         * in the task so that doPost can dismiss it.
         */
        private void doPre() {
            progressDialog = ProgressDialog.getInstance(0);
            progressDialog.show(getSolahActivity().getSupportFragmentManager(), "progress-dialog");
        }

        /**
         * Runs on the worker thread. For each item it deletes the file, the lecture's pending
         * download requests and the file's row, and the course row once no file rows remain. Each
         * item waits 400 ms, and so does each pending request. Three items that each have one
         * request take at least 3 × (400 + 400) = 2400 ms.
         */
        private void doInBackground() {
            if (items != null && items.size() > 0) {
                for (SelectableItem selectableItem : items) {
                    if (selectableItem != null) {
                        ZoneDownloadData zoneDownloadData = (ZoneDownloadData) selectableItem.getData();
                        if (zoneDownloadData != null) {
                            ContentFileManager.getInstance(getActivity()).deleteFile(zoneDownloadData.filePath);

                            /**
                             * course download_req, download 테이블을 모두 삭제합니다.
                             */
                            deleteAllDownloadReqInfoInCourse(zoneDownloadData);
                            ContentsDatabaseImpl.getInstance(getActivity()).deleteFileInfoDetail(zoneDownloadData);

                            /** 3. 해당 course에서 이 course 에 다운로드된 파일이 하나도 없을 때 course 정보를 삭제 */
                            ArrayList<ZoneDownloadData> arrayList = mDatabase.getAllFileInfoDetail(zoneDownloadData.siteID, zoneDownloadData.courseID, "lecture_id" , "DESC");
                            if (arrayList.size() == 0) {
                                ContentsDatabaseImpl.getInstance(getSolahActivity()).deleteCourseInfo(zoneDownloadData.siteID, zoneDownloadData.courseID);
                            }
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
         * Fetches pending requests that match the item's site, course and lecture. For each one it
         * broadcasts a delete request carrying the download id before removing that request's row,
         * then waits 400 ms.
         */
        private void deleteAllDownloadReqInfoInCourse(ZoneDownloadData zoneDownloadData) {
            if (zoneDownloadData != null) {
                ArrayList<ZoneDownloadReqData> arrayList = ContentsDatabaseImpl.getInstance(getSolahActivity()).getDownloadReqInfo(zoneDownloadData.siteID, zoneDownloadData.courseID, zoneDownloadData.lectureID);
                for (ZoneDownloadReqData data : arrayList) {
                    LectureFragmentIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", getSelf(LectureFragment.this));
                    // This fragment's own onBroadcast has no case for this ACTION value and falls
                    // through to default for it.
                    intent.put("ACTION", "deleteToDwonlaodManager6");
                    intent.put("downloadID", data.downloadID);
                    intent.send();

                    ContentsDatabaseImpl.getInstance(getSolahActivity()).deleteDownloadReq(data.downloadID);
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Runs on the UI thread after the worker finishes. It removes each item from the adapter's
         * dataSet by object, sends delete status broadcasts with -1 for its course and lecture,
         * dismisses the dialog, and refreshes once at the end so the list redraws a single time.
         */
        private void doPost() {
            if (items != null) {
                for (SelectableItem selectableItem : items) {
                    if (selectableItem != null) {
                        synchronized (getAdapter(LectureFragment.this)) {
                            synchronized (getAdapter(LectureFragment.this)) {
                                getAdapter(LectureFragment.this).dataSet.remove(selectableItem);
                            }
                            ZoneDownloadData zoneDownloadData = (ZoneDownloadData) selectableItem.getData();
                            new LectureFragmentIntent("ACTION_DOWNLOAD_STATUS", getSelf(LectureFragment.this)).setStatus("delete", zoneDownloadData.courseID, zoneDownloadData.lectureID, -1).send();
                            new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", getSelf(LectureFragment.this)).setStatus("delete", zoneDownloadData.courseID, zoneDownloadData.lectureID, -1).send();
                        }
                    }
                }
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            getAdapter(LectureFragment.this).refresh();
        }

        /**
         * The dialog is shown inside runOnUiThread so start can be called from any thread. The
         * worker thread is created only after doPre, so the dialog is already up when deletion
         * begins, and doPost is queued only after doInBackground returns.
         */
        public void start() {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doPre();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            doInBackground();
                            getTaskActivity(DeleteItemAsyncTask.this).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    doPost();
                                }
                            });
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * Static entry points that forward to the private tap handlers below, so callers holding only
     * a LectureFragment reference can trigger them.
     */
    public static void enterSelectMode(LectureFragment fragment, View view) {
        fragment.onEnterSelectTapped(view);
    }

    private void onEnterSelectTapped(View view) {
        setSelectMode(true);
    }

    private void onSelectAllTapped(View view) { mAdapter.toggleSelectAll(); }

    /**
     * Despite its name it forwards to the select-all handler, which toggles the adapter's
     * select-all state.
     */
    public static void onSelectionClear(LectureFragment fragment, View view) {
        fragment.onSelectAllTapped(view);
    }

    private void onDeleteTapped(View view) { deleteSelectedItems(); }

    public static void onDeleteClick(LectureFragment fragment, View view) {
        fragment.onDeleteTapped(view);
    }

    private void onExitSelectTapped(View view) { setSelectMode(false); }

    public static void exitSelectMode(LectureFragment fragment, View view) {
        fragment.onExitSelectTapped(view);
    }

    /**
     * Highlights the lecture column, shows only its arrow, stores sort key 0 and flips
     * isAscending. refreshList then reads both values and sorts, and picks the arrow image from
     * the new direction.
     */
    private void onSortLectureTapped(View view) {
        tvOrderLecture.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlueSky));
        tvOrderStudyDay.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));
        tvOrderDownload.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));

        tvOrderLecture.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextDeepNavy));
        tvOrderStudyDay.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));
        tvOrderDownload.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));

        ivOrderLecture.setVisibility(View.VISIBLE);
        ivOrderStudyDay.setVisibility(View.GONE);
        ivOrderDownload.setVisibility(View.GONE);

        // Persisted so that initView and every later refreshList use this column, including after
        // the fragment's view is recreated.
        PreferenceStore.get(getContext()).putInt(0, "lecture_sort_key");

        if (isAscending) {
            ivOrderLecture.setImageResource(R.drawable.selector_order_desc);
            isAscending = false;
        } else {
            ivOrderLecture.setImageResource(R.drawable.selector_order_asc);
            isAscending = true;
        }

        // Posted rather than called directly, so the sort and adapter refresh run after this click
        // callback returns.
        looper.post(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    public static void sortByLecture(LectureFragment fragment, View view) {
        fragment.onSortLectureTapped(view);
    }

    /**
     * Same sequence as the lecture column, but it stores key 1, so refreshList compares the
     * study-day strings. isAscending is flipped here too, so the direction continues from whatever
     * the previous column left.
     */
    private void onSortStudyDayTapped(View view) {
        tvOrderLecture.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlueSky));
        tvOrderStudyDay.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));
        tvOrderDownload.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));

        tvOrderLecture.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextDeepNavy));
        tvOrderStudyDay.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));
        tvOrderDownload.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));

        ivOrderLecture.setVisibility(View.GONE);
        ivOrderStudyDay.setVisibility(View.VISIBLE);
        ivOrderDownload.setVisibility(View.GONE);

        PreferenceStore.get(getContext()).putInt(1, "lecture_sort_key");

        if (isAscending) {
            ivOrderLecture.setImageResource(R.drawable.selector_order_desc);
            isAscending = false;
        } else {
            ivOrderLecture.setImageResource(R.drawable.selector_order_asc);
            isAscending = true;
        }

        looper.post(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    public static void sortByStudyDay(LectureFragment fragment, View view) {
        fragment.onSortStudyDayTapped(view);
    }

    /**
     * Same sequence with key 2, which makes refreshList order rows by file id, that is, by the
     * order in which the files were stored.
     */
    private void onSortDownloadTapped(View view) {
        tvOrderLecture.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlueSky));
        tvOrderStudyDay.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));
        tvOrderDownload.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));

        tvOrderLecture.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextDeepNavy));
        tvOrderStudyDay.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));
        tvOrderDownload.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLightNavy));

        ivOrderLecture.setVisibility(View.GONE);
        ivOrderStudyDay.setVisibility(View.GONE);
        ivOrderDownload.setVisibility(View.VISIBLE);

        PreferenceStore.get(getContext()).putInt(2, "lecture_sort_key");

        if (isAscending) {
            ivOrderLecture.setImageResource(R.drawable.selector_order_desc);
            isAscending = false;
        } else {
            ivOrderLecture.setImageResource(R.drawable.selector_order_asc);
            isAscending = true;
        }

        looper.post(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    public static void sortByDownload(LectureFragment fragment, View view) {
        fragment.onSortDownloadTapped(view);
    }

    /**
     * Uploads saved learning records for the course to each record's LMS URL, one record at a
     * time. A record is deleted locally only after a positive reply, so failed ones stay stored
     * for the next attempt. Both exit paths post a toast and dismiss the waiting dialog on the
     * handler's thread.
     */
    private void requestLMSProvider() {

        new LMSProvider(getContext()).get(new BaseProvider.ProviderCallback<LMSDTO>() {
            @SuppressLint("HandlerLeak")
            @Override
            public void onResult(List<LMSDTO> items) {
                // An empty result posts a toast and dismisses the dialog, then returns before any
                // network call.
                if (items.size() < 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Lib.toaster(getContext(), "전송할 학습 정보가 없습니다.");
                            hideWaitingDialog(LectureFragment.this);
                        }
                    });
                    return;
                }
                for (LMSDTO lmsdto : items) {
                    // Records with no URL are skipped and left in storage, and no pause follows
                    // them.
                    if (StringUtils.isBlank(lmsdto.getLmsUrl())) {
                        continue;
                    }
                    HashMap<String, String> dic = new HashMap<>();

                    try {
                        dic.put("mode", lmsdto.getPlayMode());
                        dic.put("site-id", lmsdto.getSiteId());
                        dic.put("user-id", lmsdto.getUserId());
                        // ext-info is URL-encoded as EUC-KR here, while the DRM request below
                        // encodes the same field as UTF-8. A blank value is sent as an empty
                        // string.
                        dic.put("ext-info", URLEncoder.encode(StringUtils.isNotBlank(lmsdto.getExtInfo()) ? lmsdto.getExtInfo() : "", "EUC-KR"));
                        dic.put("time-stamp", lmsdto.getEndTimeStamp());
                        dic.put("duration-time", String.valueOf(lmsdto.getDurationTime()));
                        dic.put("play-cur-time", String.valueOf(lmsdto.getCurrentTime()));
                        dic.put("normal-time", String.valueOf(lmsdto.getNormalTime()));
                        dic.put("rate-time", String.valueOf(lmsdto.getRateTime()));
                        dic.put("bookmark-list", lmsdto.getBookmarkList());
                        dic.put("index-list", lmsdto.getIndexList());
                        dic.put("rate", lmsdto.getRate());
                        dic.put("video-quality", lmsdto.getVideoQuality());
                        dic.put("subtitles-title", lmsdto.getSubtitlesTitle());
                        dic.put("device-id", Lib.getDeviceUUID(getContext()));
                        dic.put("device-model", Lib.getModelName());
                        dic.put("device-os", "Android");
                        dic.put("os-version", Lib.getOsName());
                        dic.put("app-version", Lib.getAppVersionName(getContext()));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    OkHttpResponse httpResponse = null;
                    try {
                        // The two security exceptions only print a trace. httpResponse then stays
                        // null, so the record is kept and the loop moves on.
                        httpResponse = HttpUtil.with().get2(lmsdto.getLmsUrl(), null, dic);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (KeyManagementException e) {
                        e.printStackTrace();
                    }
                    if (httpResponse != null) {
                        // Success means a status below 400 plus a body that contains ok in any
                        // case. A body such as {"result":"OK"} lowercases to contain ok, so that
                        // record is deleted.
                        if (httpResponse.getHttpStatusCode() < 400 && httpResponse.getHttpResponseBody() != null) {
                            String res = new String(httpResponse.getHttpResponseBody());
                            if (ConfigurationManager.getDebug(getContext())) {
                                Lib.log("response:" + res);
                            }
                            if (StringUtils.contains(StringUtils.lowerCase(res), "ok")) {
                                new LMSProvider(getContext()).delete(lmsdto);
                            }
                        }
                    }
                    try {
                        // A 300 ms pause follows every attempted record, whatever the outcome. Ten
                        // records therefore take at least three seconds beyond the network time.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // The completion toast is posted after the loop whether or not each upload
                // succeeded.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Lib.toaster(getContext(), "학습 정보 전송을 완료했습니다.");
                        hideWaitingDialog(LectureFragment.this);
                    }
                });
            }
        }, mCourseID);
    }

    /**
     * Checks connectivity first. Offline, it posts a toast and dismisses the waiting dialog
     * through handler and returns without querying stored records.
     */
    public void requestSavedLmsData() {
        if (!Lib.isNetworkAvailable(getContext())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Lib.toaster(getContext(), "인터넷 연결을 먼저 확인하세요.");
                    hideWaitingDialog(LectureFragment.this);
                }
            });
            return;
        }
        requestLMSProvider();
    }

    @SuppressLint("StaticFieldLeak")
    public class LmsSendTask extends AsyncTask<ArrayList<ZoneDownloadData>, Void, Void> {

        private LmsSendTask() {
            super();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showWaiting(LectureFragment.this);
        }

        @Override
        public Void doInBackground(ArrayList<ZoneDownloadData>... params) {
            requestSavedLmsData();
            return null;
        }
    }

    /**
     * The row layout id comes from CourseSettings, so the Holder only needs the view ids it looks
     * up to exist in that layout. createHolder below is the static way into this method.
     */
    private SelectableViewHolder buildHolder(SelectableAdapter adapter, ViewGroup parent, int viewType) {
        return new Holder(adapter, LayoutInflater.from(adapter.getSolahActivity()).inflate(CourseSettings.instance().getLectureHolderLayoutId(), parent, false), viewType);
    }

    public static SelectableViewHolder createHolder(LectureFragment fragment, SelectableAdapter adapter, ViewGroup parent, int viewType) {
        return fragment.buildHolder(adapter, parent, viewType);
    }

    /**
     * Static accessors that let the inner classes reach private state through an explicit fragment
     * argument instead of the outer-instance syntax.
     */
    public static LectureFragment getSelf(LectureFragment fragment) {
        return fragment.THIS;
    }

    public static SelectableAdapter getAdapter(LectureFragment fragment) {
        return fragment.mAdapter;
    }

    public static String getCourseId(LectureFragment fragment) {
        return fragment.mCourseID;
    }

    public static ContentsDatabaseImpl getDatabase(LectureFragment fragment) {
        return fragment.mDatabase;
    }

    /**
     * Linear scan that returns the adapter position of the first row matching both the course and
     * lecture id, or -1 when none does. For rows with lecture ids L1, L2, L3 in that order, asking
     * for L2 returns 1.
     */
    private int getIndexOfAdapter(String courseID, String lectureID) {
        SelectableItem selectableItem = null;
        ZoneDownloadData zoneDownloadData = null;
        for (int index = 0; index < mAdapter.getItemCount(); index++) {
            selectableItem = mAdapter.getItem(index);
            if (selectableItem != null) {
                zoneDownloadData = (ZoneDownloadData) selectableItem.getData();
                if (zoneDownloadData.courseID.equals(courseID)
                        && zoneDownloadData.lectureID.equals(lectureID)) {
                    return index;
                }
            }
        }
        return -1;
    }

    private boolean isValidCert(String courseID) {
        LibZoneDRM libZoneDRM = new LibZoneDRM(getContext());
        CertificateInfo certificateInfo = libZoneDRM.getLocalCertificate(courseID);
        if (certificateInfo == null) {
            return false;
        }
        long today = getTodayZeroHour();
        if (today < certificateInfo.endDate) {
            return true;
        }
        return false;
    }

    /**
     * A certEndTime of 0 means no limit. Otherwise playback is allowed only while today's local
     * midnight, in epoch seconds, is still before the end time. With midnight 86400, an end of
     * 86400 is already expired, while 172800 is still valid.
     */
    private boolean isValidCert2(ZoneDownloadData zoneDownloadData) {
        if (zoneDownloadData.certEndTime == 0) {
            return true;
        }
        if (getTodayZeroHour() >= zoneDownloadData.certEndTime) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressLint("DefaultLocale")
    private String getFormatDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000L);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        return String.format("%04d.%02d.%02d", year, month + 1, day);
    }

    /**
     * Returns the epoch seconds of 00:00:00 local time on the current day, whatever time of day it
     * is called. The millisecond field is zeroed as well, and the division by 1000 turns
     * milliseconds into seconds.
     */
    private long getTodayZeroHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Opens the shared CustomDialog with this fragment as its listener; results come back through
     * onDialog.
     */
    private void dialogInvalidCertTerm() {
        CustomDialog customDialog = CustomDialog.getInstance(20, this);
        customDialog.show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
    }

    private void dialogNoExtSDCard() {
        CustomDialog customDialog = CustomDialog.getInstance(25, this);
        customDialog.show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
    }

    /**
     * Uses the server's message when one is given and the drm_no_license text otherwise, so the
     * dialog is never shown with an empty message.
     */
    private void dialogDRMError(String msg) {
        CustomDialog customDialog = null;
        if (StringUtils.isNotBlank(msg)) {
            customDialog = CustomDialog.getInstance(21, 0, msg, this);
        } else {
            customDialog = CustomDialog.getInstance(21, 0, getActivity().getResources().getString(R.string.drm_no_license), this);
        }
        customDialog.show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
    }

    public static void showDrmError(LectureFragment fragment, String message) {
        fragment.dialogDRMError(message);
    }

    /**
     * Keeps the dialog in mProgressingDialog so that dismissWaiting, also reached through
     * hideWaitingDialog from the LMS callbacks, can close it later.
     */
    private void dialogWaiting() {
        mProgressingDialog = ProgressDialog.getInstance(0);
        mProgressingDialog.show(getSolahActivity().getSupportFragmentManager(), "progress-dialog");
    }

    public static void showWaiting(LectureFragment fragment) {
        fragment.dialogWaiting();
    }

    /**
     * Nulls the reference after dismissing it, so a second call, for example from both the
     * empty-result and the completion paths, does nothing.
     */
    private void dismissWaiting() {
        if (mProgressingDialog != null) {
            mProgressingDialog.dismiss();
            mProgressingDialog = null;
        }
    }

    public static void hideWaitingDialog(LectureFragment fragment) {
        fragment.dismissWaiting();
    }

    /**
     * needDRMAuth decides whether doInBackground contacts the DRM server. Either way, data is kept
     * in a field so that parseDRMResponse, which runs on the main thread, still has the lecture
     * after the background step.
     */
    @SuppressLint("StaticFieldLeak")
    public class DRMAuthAsyncTask extends AsyncTask<ZoneDownloadData, Void, JSONObject> {

        private ZoneDownloadData data;
        private boolean needDRMAuth;

        public DRMAuthAsyncTask(boolean needDRMAuth) {
            this.needDRMAuth = needDRMAuth;
        }

        private String makeDRMAuthURL(ZoneDownloadData data) {
            String requestURL = null;
            if (data != null && StringUtils.isNotBlank(data.userID) && StringUtils.isNotBlank(data.drmURL)) {
                String parameterPlace = data.drmURL.contains("?") ? "&" : "?";
                String extInfo;

                if (StringUtils.isNotBlank(data.extInfo)) {
                    try {
                        extInfo = URLEncoder.encode(data.extInfo, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        extInfo = data.extInfo;
                    }
                } else {
                    extInfo = "";
                }

                StringBuilder builder = new StringBuilder();
                builder.append(data.drmURL).append(parameterPlace);
                builder.append("site-id=").append(data.siteID);
                builder.append("&user-id=");
                LogFileNameFormatter.appendFour(builder, data.userID, "&ext-info=", extInfo, "&device-id=");
                requestURL = builder.append(Lib.getDeviceUUID(getContext())).toString();
            }
            return requestURL;
        }

        /**
         * Blocks playback only when auth was requested and the reply carries code "0"; in that
         * case the message is shown as a DRM error. A null reply, a parse failure, any other code
         * and the no-auth path all go on to play the file through the local HTTP server and record
         * the study day.
         */
        private void parseDRMResponse(JSONObject json) {
            if (needDRMAuth) {
                if (json != null) {
                    try {
                        String code = null;
                        String message = null;
                        if (json.has("code")) {
                            code = json.getString("code");
                        }
                        if (json.has("message")) {
                            message = json.getString("message");
                        }
                        if (StringUtils.equals(code, "0")) {
                            showDrmError(LectureFragment.this, message);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            String playURL = "http://localhost:" + IMGApplication.mZoneHttpDPort + data.filePath;
            playWithIntent(LectureFragment.this, data, playURL);
            getDatabase(LectureFragment.this).updatestudyDay(data.courseID, data.lectureID);
        }

        /**
         * Without auth it only stores the data and returns null, so onPostExecute plays
         * immediately. With auth, a missing context or missing data also returns null before any
         * request is sent.
         */
        @Override
        public JSONObject doInBackground(ZoneDownloadData... params) {
            if (!needDRMAuth) {
                data = params[0];
                return null;
            }
            if (getContext() == null || params == null || params[0] == null) {
                return null;
            }

            data = params[0];

            // Query parameters for the DRM check. status is fixed at 1 and mode at DRM, and device
            // details are added so that the server sees which device is asking.
            HashMap<String, String> dic = new HashMap<String, String>();
            dic.put("site-id", data.siteID);
            dic.put("user-id", data.userID);
            try {
                dic.put("ext-info", URLEncoder.encode(StringUtils.isNotBlank(data.extInfo) ? data.extInfo : "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            dic.put("status", "1");
            dic.put("mode", "DRM");
            dic.put("device-id", Lib.getDeviceUUID(getContext()));
            dic.put("device-model", Lib.getModelName());
            dic.put("device-os", "Android");
            dic.put("os-version", Lib.getOsName());
            dic.put("app-version", Lib.getAppVersionName(getContext()));

            // check http connecting mode
            String resultJson = null;
            // A configuration switch chooses between the two HTTP clients. Both paths leave
            // resultJson null when there is no response or no body.
            if (ConfigurationManager.getHttpConnectingMode(getContext())) {
                // okhttp mode
                OkHttpResponse response = null;
                try {
                    response = HttpUtil.with().get2(data.drmURL, null, dic);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                }
                if (response != null && response.getHttpResponseBody() != null) {
                    resultJson = new String(response.getHttpResponseBody());
                }
            } else {
                // old httpurlconnection mode
                SimpleHttpResponse response = HttpUtil.with().get(data.drmURL, null, dic);
                if (response != null && response.getHttpResponseBody() != null) {
                    resultJson = response.getHttpResponseBodyAsString();
                }
            }

            // parsing the response - use org.json library
            if (resultJson != null) {
                // Any parse failure is caught and null is returned, which parseDRMResponse treats
                // as not blocking playback.
                try {
                    JSONObject json = new JSONObject(resultJson);
                    return json;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread, so the error dialog and the player activity are both started
         * there.
         */
        @Override
        public void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            parseDRMResponse(json);
        }
    }

    /**
     * Set and cleared around the synchronous part of onClickItem. It rejects a click that arrives
     * while playContents is still running on the same call stack.
     */
    private boolean isProcessingClick = false; // 클릭중인지 체크하여 처리 중일 때는 입력 이벤트를 처리하지 않도록 한다.

    private void playContents(ZoneDownloadData param) {

        ZoneDownloadData data = param;
        String targetSDCardPath;

        // The external card root is chosen when the file path contains it; every other path is
        // checked against the internal root.
        if (StringUtils.contains(data.filePath, ContentFileManager.getInstance(getContext()).mExtSDCardPath)) {
            targetSDCardPath = ContentFileManager.getInstance(getContext()).mExtSDCardPath;
        } else {
            targetSDCardPath = ContentFileManager.getInstance(getContext()).mIntSDCardPath;
        }

        boolean isAvailSD = ContentFileManager.getInstance(getContext()).isAvailSpace(targetSDCardPath);

        if (!isAvailSD) {
            dialogNoExtSDCard();
            return;
        }

        if (!isValidCert2(data)) {
            dialogInvalidCertTerm();
            return;
        }

        // For a DRM lecture, the server check runs only when a DRM URL exists, the configuration
        // does not allow non-DRM auth, and the network is up. With a URL, non-DRM auth disallowed
        // and no network, the task still runs, but without auth.
        if (data.isCert > 0) {
            if (StringUtils.isNotBlank(data.drmURL)) {
                if (ConfigurationManager.getAllowNonDRMAuth(getContext())) {
                    new DRMAuthAsyncTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
                } else {
                    if (Lib.isNetworkAvailable(getContext())) {
                        new DRMAuthAsyncTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
                    } else {
                        new DRMAuthAsyncTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
                    }
                }
            } else {
                new DRMAuthAsyncTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
            }
        } else {
            // The study day is updated right after the intent is sent. In the DRM path the same
            // update waits until DRMAuthAsyncTask has finished.
            String playURL = "file://" + data.filePath;
            startPlayIntent(data, playURL);
            mDatabase.updatestudyDay(data.courseID, data.lectureID);
        }
    }

    /**
     * Does nothing unless notifications were enabled by a previous startNotification and have not
     * been blocked. Otherwise it cancels the notification posted under the same id in
     * startNotification and clears DownloadManager6.mUpdateProgress.
     */
    private void releaseNotification() {

        if (!mUseDownloadNotification) {
            return;
        }

        if (mBlockNotification) {
            return;
        }

        if (mNotificationManager != null) {
            mNotificationManager.cancel(4098);
        }
        DownloadManager6.mUpdateProgress = false;
    }

    /**
     * Fills the course title, teacher and subject badge from mLectureIntent, and leaves the views
     * alone when no intent has arrived yet. A colour such as FF8800 gets a leading # and becomes
     * #FF8800. An empty colour, or one that Color.parseColor rejects, falls back to the blue
     * subject resource.
     */
    @SuppressLint("SetTextI18n")
    private void setCourseTitle(View view) {
        if (mLectureIntent == null) return;
          String siteID = mLectureIntent.getSiteId();
        String courseID = mLectureIntent.getCourseId();
        TextView tvCourseTitle = (TextView) view.findViewById(R.id.txt_course_title);
        TextView tvTeacher = (TextView) view.findViewById(R.id.tv_course_teacher);
        TextView tvSubject = (TextView) view.findViewById(R.id.tvSubject);
        tvCourseTitle.setText(mLectureIntent.getCourseName());
        tvTeacher.setText(mLectureIntent.getTeacherName());
        String subjectColor = mLectureIntent.getSubjectColor();
        tvSubject.setText(mLectureIntent.getSubject());

        if (subjectColor == null || subjectColor.isEmpty()) {
            tvSubject.setBackgroundResource(R.color.colorSubjectBlue);
            return;
        }

        if (!subjectColor.startsWith("#")) {
            subjectColor = "#" + subjectColor;
        }

        try {
            tvSubject.setBackgroundColor(Color.parseColor(subjectColor));
        } catch (IllegalArgumentException e) {
            tvSubject.setBackgroundResource(R.color.colorSubjectBlue);
        }
    }

    /**
     * In select mode a back press only leaves select mode and returns false. Outside it, true is
     * returned and the list is left untouched.
     */
    @Override
    public boolean onBackPressed() {
        if (mAdapter.isSelectMode()) {
            setSelectMode(false);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the host activity's course image while this fragment is attached; onDetach makes it
     * invisible again, after a null check.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        ImageView ivCourse = getSolahActivity().findViewById(R.id.iv_course);
        ivCourse.setVisibility(View.VISIBLE);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        ImageView ivCourse = getSolahActivity().findViewById(R.id.iv_course);
        if (ivCourse != null) {
            ivCourse.setVisibility(View.INVISIBLE);
        }
        super.onDetach();
    }

    /**
     * Reuses the first inflated view on later calls, so initView and its listener setup run once
     * per fragment instance.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = initView(inflater, container);
        return mRootView;
    }

    /**
     * Confirms deletion of one row. On answer 1 the dialog's item is wrapped in a one-element list
     * and goes through the same DeleteItemAsyncTask as a multi-select delete.
     */
    public void onLongClickItem(final int position) {
        SelectableItem selectableItem = mAdapter.getItem(position);
        if (selectableItem != null) {
            CatDialog dialog = new CatDialog(this, "ACTION_DELETE_COURSE_ITEM")
                    .setAdapterItem(selectableItem)
                    .setListener(new CatDialog.Listener() {
                        @Override
                        public void onActionDialog(String tag, CatDialog dialog, int result) {
                            if (result == 1) {
                                ArrayList<SelectableItem> items = new ArrayList<SelectableItem>();
                                items.add(dialog.getAdapterItem());

                                DeleteItemAsyncTask task = new DeleteItemAsyncTask(getSolahActivity(), items);
                                task.start();
                            }
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Row view for one lecture. bind switches it between a playable row and a pending-download row
     * with a pause control, and the static on... methods forward listener callbacks to private
     * handlers under the adapter lock.
     */
    public class Holder extends SelectableViewHolder {

        TextView tvLectureName;
        TextView tvDurationEndTime;
        TextView tvStudyDay;
        CheckBox cbDelete;
        View mLayoutLecture;
        ImageView ivPauseResume;
        CircleProgressbar circleProgressbar;

        public Holder(SelectableAdapter adapter, View view, int viewType) {
            super(adapter, view, viewType);
            tvLectureName = (TextView) view.findViewById(R.id.tvLectureName);
            tvDurationEndTime = (TextView) view.findViewById(R.id.tvDurationEndTime);
            tvStudyDay = (TextView) view.findViewById(R.id.tvStudyDay);
            cbDelete = (CheckBox) view.findViewById(R.id.cb_delete);
            mLayoutLecture = view.findViewById(R.id.layout_lecture);
            ivPauseResume = view.findViewById(R.id.ivPauseResume);

            circleProgressbar = view.findViewById(R.id.circle_progressbar);
            // The maximum is 100 so that the whole-number percentage computed in the downloading
            // broadcast can be passed straight to setProgress.
            circleProgressbar.setMaxProgress(100.0f);
        }

        /**
         * Opens the row through the owning fragment's onClickItem unless select mode is on; in
         * select mode it shows a toast instead. Unlike handleLectureClick, it does not check for
         * pending downloads.
         */
        private void handlePlayClick(View v) {
            synchronized (getAdapter()) {
                if (!getAdapter().isSelectMode()) {
                    LectureFragment fragment = (LectureFragment) getAdapter().getPaperCompat();
                    fragment.onClickItem(getLayoutPosition());
                } else {
                    Lib.toaster(getActivity(), R.string.impossible_play_mode);
                }
            }
        }

        public static void onPlayClick(Holder holder, View v) {
            holder.handlePlayClick(v);
        }

        /**
         * Blocks playback while the lecture still has pending download requests. The list is the
         * one captured when the row was last bound, not a fresh database read.
         */
        private void handleLectureClick(ArrayList<ZoneDownloadReqData> downloadReqs, View v) {
            synchronized (getAdapter()) {
                if (!getAdapter().isSelectMode()) {
                    //강의 재생.
                    if (downloadReqs != null && downloadReqs.size() > 0) {
                        Lib.toaster(getActivity(), R.string.impossible_lecture_play_mode);
                    } else {
                        LectureFragment fragment = (LectureFragment) getAdapter().getPaperCompat();
                        fragment.onClickItem(getLayoutPosition());
                    }
                } else {
                    Lib.toaster(getActivity(), R.string.impossible_play_mode);
                }
            }
        }

        public static void onLectureClick(Holder holder, ArrayList<ZoneDownloadReqData> downloadReqs, View v) {
            holder.handleLectureClick(downloadReqs, v);
        }

        /**
         * Always returns true, so the long press is consumed and no normal click follows it.
         */
        private boolean handleItemLongClick(View v) {
            synchronized (getAdapter()) {
                LectureFragment fragment = (LectureFragment) getAdapter().getPaperCompat();
                fragment.onLongClickItem(getLayoutPosition());
                return true;
            }
        }

        public static boolean onItemLongClick(Holder holder, View v) {
            return holder.handleItemLongClick(v);
        }


        /**
         * Writes the checkbox state into the item at the holder's current layout position;
         * getSelectedItem later collects these flags for deleteSelectedItems.
         */
        private void handleSelectChanged(CompoundButton buttonView, boolean isChecked){
            synchronized (getAdapter()) {
                getAdapter().getItem(getLayoutPosition()).setSelected(isChecked);
            }
        }

        public static void onSelectChanged(Holder holder, CompoundButton buttonView, boolean isChecked) {
            holder.handleSelectChanged(buttonView, isChecked);
        }

        /**
         * Fills one row from its ZoneDownloadData and attaches listeners. It queries the database
         * for pending requests every time a row is bound, so the icon and the click checks reflect
         * the state at bind time.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void bind(SelectableAdapter adapter, SelectableItem selectableItem, int position) {
            ZoneDownloadData data = (ZoneDownloadData) selectableItem.getData();
            tvLectureName.setText(data.lectureName);

            // Rows with a download id above -1 show a placeholder when studyDay is null. Other
            // rows show a different placeholder for an empty day. When such a row has a null day,
            // the text view keeps whatever an earlier binding of this recycled holder set.
            if (data.downloadID > -1) {
                tvStudyDay.setText("학습일자 : " + (data.studyDay == null ? "학습전" : data.studyDay));
            } else if (data.studyDay != null) {
                tvStudyDay.setText("학습일자 : " + (data.studyDay.isEmpty() ? "학습중" : data.studyDay));
            }

            ArrayList<ZoneDownloadReqData> arrDownloadReqs = getDatabase(LectureFragment.this).getDownloadReqInfo(data.siteID, data.courseID, data.lectureID);

            // A pending request swaps in the pause icon with a stop/resume listener for this
            // download id. The ring is hidden in both branches and only made visible again by
            // downloading broadcasts.
            if (arrDownloadReqs != null && arrDownloadReqs.size() > 0) {
                ivPauseResume.setImageResource(R.drawable.ic_pause_white_24dp);
                circleProgressbar.setVisibility(View.GONE);
                ivPauseResume.setOnClickListener(new DownloadStopResumeListener(data.downloadID));
            } else {
                ivPauseResume.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                circleProgressbar.setVisibility(View.GONE);

                ivPauseResume.setOnClickListener(new SettingsClickListener(0, this));
            }

            // durationTime holds seconds and is scaled to milliseconds: "90" becomes 90000 ms
            // before formatting. A null value counts as "0", and a non-numeric value shows a dash.
            if (data.isCert > 0) {
                tvDurationEndTime.setVisibility(View.VISIBLE);
                try {
                    long durationTime = Long.parseLong(data.durationTime != null ? data.durationTime : "0") * 1000;
                    tvDurationEndTime.setText("강의시간 : " + Lib.millisToText(durationTime));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    tvDurationEndTime.setText("강의시간 : - ");
                }
            } else {
                try {
                    long time = Long.parseLong(data.durationTime != null ? data.durationTime : "0") * 1000;
                    tvDurationEndTime.setText("강의시간 : " + Lib.millisToText(time));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    tvDurationEndTime.setText("강의시간 : - ");
                }
            }

            // In select mode the play or pause icon is hidden and the checkbox is shown instead,
            // and the reverse outside it.
            ivPauseResume.setVisibility(getAdapter().isSelectMode() ? View.GONE : View.VISIBLE);
            cbDelete.setVisibility(getAdapter().isSelectMode() ? View.VISIBLE : View.GONE);
            // The checked state is set before the new listener is attached on the line below.
            cbDelete.setChecked(selectableItem.selected);
            mLayoutLecture.setOnClickListener(v -> onLectureClick(this, arrDownloadReqs, v));
            mLayoutLecture.setOnLongClickListener(new HolderLongClickListener(this, 1));
            cbDelete.setOnCheckedChangeListener(new HolderCheckedListener(this, 1));
        }
    }

    /**
     * Broadcasts a stop/resume request for one download id with isNextDownload false. This
     * fragment's own onBroadcast has no case for stopResume, so the work is left to whatever else
     * listens for the action.
     */
    public class DownloadStopResumeListener implements View.OnClickListener {
        private int downloadID;

        public DownloadStopResumeListener(int downloadID) {
            this.downloadID = downloadID;
        }

        @Override
        public void onClick(View view) {
            LectureFragmentIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", getSelf(LectureFragment.this));
            intent.put("ACTION", "stopResume");
            intent.put("downloadID", downloadID);
            intent.put("isNextDownload", false);
            intent.send();
        }
    }

    /**
     * Switches the header between edit and sort layouts, sets the adapter's select mode and
     * refreshes the list so every bound row re-runs bind and shows or hides its checkbox.
     */
    public void setSelectMode(boolean isSelectMode) {
        if (isSelectMode) {
            tvEditTitle.setText("편집이 끝나면 반드시 완료를 눌러주세요");
            tvEdit.setVisibility(View.GONE);
            tvComplete.setVisibility(View.VISIBLE);
            layoutEdit.setVisibility(View.VISIBLE);
            layoutOrder.setVisibility(View.GONE);
        } else {
            tvEditTitle.setText("다운로드한 콘텐츠를 삭제하려면 편집을 눌러주세요");
            tvEdit.setVisibility(View.VISIBLE);
            tvComplete.setVisibility(View.GONE);
            layoutEdit.setVisibility(View.GONE);
            layoutOrder.setVisibility(View.VISIBLE);
        }
        mAdapter.setSelectMode(isSelectMode);
        mAdapter.refresh();
    }

    /**
     * Reloads the full record by file id before playing, since list rows built from download
     * requests carry only a few fields. The finally block clears isProcessingClick even when
     * playContents throws.
     */
    public void onClickItem(int position) {
        if (isProcessingClick) {
            return; // 처리 중일 때는 클릭 이벤트를 받아도 처리 하지 않는다.
        }

        try {
            isProcessingClick = true;
            SelectableItem data = mAdapter.getItem(position);
            ZoneDownloadData item = ContentsDatabaseImpl.getInstance(getActivity()).getFileInfoDetail(((ZoneDownloadData) data.getData()).fileID);
            playContents(item);
        } finally {
            isProcessingClick = false;
        }
    }

    /**
     * Adopts the intent only when it is a LectureFragmentIntent with a site id; otherwise the
     * previous site, course and header data stay in place.
     */
    @Override
    public void onNewIntent(StoryIntent intent) {
        super.onNewIntent(intent);
        LectureFragmentIntent mIntent = null;
        if (intent != null && intent instanceof LectureFragmentIntent) {
            mIntent = (LectureFragmentIntent) intent;
        }

        if (mIntent != null && mIntent.getSiteId() != null) {
            mLectureIntent = mIntent;
            mSiteID = mLectureIntent.getSiteId();
            mCourseID = mLectureIntent.getCourseId();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here so that onResume can restore the position after drawList has cleared and
        // refilled the adapter.
        mScrolledY = mLectureRecycledView.getScrollY();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces portrait on every resume, because the player activity that was left may have
        // changed the orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setCourseTitle(mRootView);
        if (mLectureIntent != null) {
            drawList();
        }
        mLectureRecycledView.setScrollY(mScrolledY);

    }

    /**
     * Sorts the adapter's data set in place by the saved column and the current isAscending, sets
     * that column's arrow image, then refreshes. Keys other than 1 or 2 use the lecture-order
     * branch.
     */
    public void refreshList() {
        ArrayList<SelectableItem> listItem = mAdapter.getDataSet();
        int index = PreferenceStore.get(getContext()).prefs.getInt("lecture_sort_key", 0);
        switch (index) {
            case 0:
            default:
                if (isAscending) {
                    ivOrderLecture.setImageResource(R.drawable.selector_order_desc);
                    Collections.sort(listItem, new Comparator<SelectableItem>() {
                        @Override
                        public int compare(SelectableItem o1, SelectableItem o2) {
                            ZonePlayerData dto = (ZoneDownloadData) o1.getData();
                            ZonePlayerData dto1 = (ZoneDownloadData) o2.getData();
                            // With isAscending true, lectureSeq values 1, 2, 3 come out as 3, 2,
                            // 1; the else branch keeps them as 1, 2, 3.
                            return Long.compare(dto1.lectureSeq, dto.lectureSeq);
                        }
                    });
                } else {
                    ivOrderLecture.setImageResource(R.drawable.selector_order_asc);
                    Collections.sort(listItem, new Comparator<SelectableItem>() {
                        @Override
                        public int compare(SelectableItem o1, SelectableItem o2) {
                            ZonePlayerData dto = (ZoneDownloadData) o1.getData();
                            ZonePlayerData dto1 = (ZoneDownloadData) o2.getData();
                            return Long.compare(dto.lectureSeq, dto1.lectureSeq);
                        }
                    });
                }
                break;
            case 1:
                if (isAscending) {
                    ivOrderStudyDay.setImageResource(R.drawable.selector_order_desc);
                    Collections.sort(listItem, new Comparator<SelectableItem>() {
                        @Override
                        public int compare(SelectableItem o1, SelectableItem o2) {
                            ZonePlayerData dto = (ZoneDownloadData) o1.getData();
                            ZonePlayerData dto1 = (ZoneDownloadData) o2.getData();
                            // A null day becomes " - ". Because a space sorts before digits, those
                            // rows come first in this branch, before any day that starts with a
                            // digit, and last in the reversed branch.
                            String studyDay1 = dto.studyDay != null ? dto.studyDay : " - ";
                            String studyDay2 = dto1.studyDay != null ? dto1.studyDay : " - ";
                            return studyDay1.compareTo(studyDay2);
                        }
                    });
                } else {
                    ivOrderStudyDay.setImageResource(R.drawable.selector_order_asc);
                    Collections.sort(listItem, new Comparator<SelectableItem>() {
                        @Override
                        public int compare(SelectableItem o1, SelectableItem o2) {
                            ZonePlayerData dto = (ZoneDownloadData) o1.getData();
                            ZonePlayerData dto1 = (ZoneDownloadData) o2.getData();
                            String studyDay1 = dto.studyDay != null ? dto.studyDay : " - ";
                            String studyDay2 = dto1.studyDay != null ? dto1.studyDay : " - ";
                            return studyDay2.compareTo(studyDay1);
                        }
                    });
                }
                break;
            case 2:
                if (isAscending) {
                    ivOrderDownload.setImageResource(R.drawable.selector_order_desc);
                    Collections.sort(listItem, new Comparator<SelectableItem>() {
                        @Override
                        public int compare(SelectableItem o1, SelectableItem o2) {
                            ZonePlayerData dto = (ZoneDownloadData) o1.getData();
                            ZonePlayerData dto1 = (ZoneDownloadData) o2.getData();
                            // With isAscending true, file ids 5, 2, 9 become 2, 5, 9; the else
                            // branch gives 9, 5, 2.
                            return Integer.compare(dto.fileID, dto1.fileID);
                        }
                    });

                } else {
                    ivOrderDownload.setImageResource(R.drawable.selector_order_asc);
                    Collections.sort(listItem, new Comparator<SelectableItem>() {
                        @Override
                        public int compare(SelectableItem o1, SelectableItem o2) {
                            ZonePlayerData dto = (ZoneDownloadData) o1.getData();
                            ZonePlayerData dto1 = (ZoneDownloadData) o2.getData();
                            return Integer.compare(dto1.fileID, dto.fileID);
                        }
                    });
                }
                break;
        }
        mAdapter.refresh();
    }

    /**
     * Rebuilds the whole list for the current course and needs both an intent and an attached
     * activity. Stored files come first and pending downloads are appended, then the adapter is
     * cleared, refilled and sorted by refreshList.
     */
    public void drawList() {
        if (mLectureIntent == null || getActivity() == null) {
            return;
        }
        TextView tvLectureTitle = (TextView) getActivity().findViewById(R.id.tvLectureTitle);
        tvLectureTitle.setText("다운로드 강의함");

        ArrayList<ZoneDownloadData> arrayList = mDatabase.getAllFileInfoDetail(mSiteID, mCourseID, "lecture_id", "DESC");
        // Fetches pending requests for every course; only those whose course id matches mCourseID
        // are added as rows.
        ArrayList<ZoneDownloadReqData> arrDownloadReq = mDatabase.getDownloadReqInfo();
        if (arrDownloadReq != null && arrDownloadReq.size() > 0) {
            for (ZoneDownloadReqData downloadReq : arrDownloadReq) {
                if (downloadReq.courseID.equals(mCourseID)) {
                    // Copies only the fields that the row and the sort need. Other fields keep
                    // their ZoneDownloadData defaults, which is why onClickItem reloads the record
                    // before playing.
                    ZoneDownloadData newItem = new ZoneDownloadData();
                    newItem.downloadID = downloadReq.downloadID;
                    newItem.fileID = downloadReq.fileID;
                    newItem.siteID = downloadReq.siteID;
                    newItem.lectureID = downloadReq.lectureID;
                    newItem.lectureName = downloadReq.lectureName;
                    newItem.lectureSeq = downloadReq.lectureSeq;
                    newItem.studyDay = downloadReq.studyDay;
                    newItem.courseID = downloadReq.courseID;
                    newItem.courseSeq = downloadReq.courseSeq;
                    newItem.courseInfoUrl = downloadReq.courseInfoUrl;
                    arrayList.add(newItem);
                }
            }
        }

        // The refresh right after the clear lets the RecyclerView drop the old rows before the new
        // items are added one by one under the same lock.
        synchronized (mAdapter) {
            mAdapter.dataSet.clear();
            mAdapter.refresh();
        }
        for (ZoneDownloadData aData : arrayList) {
            synchronized (mAdapter) {
                mAdapter.dataSet.add(new SelectableItem(aData));
            }
        }

        refreshList();
    }

    /**
     * Removes the first row matching both ids and refreshes. When nothing matches, the list is
     * only refreshed.
     */
    public void updateAdapter(String courseID, String lectureID) {
        SelectableItem item;
        ZoneDownloadData data;
        int i = 0;
        for (i = 0; i < mAdapter.getItemCount(); i++) {
            item = mAdapter.getItem(i);
            if (item != null) {
                data = (ZoneDownloadData) item.getData();
                if (data.courseID.equals(courseID) && data.lectureID.equals(lectureID)) {
                    synchronized (mAdapter) {
                        mAdapter.dataSet.remove(i);
                    }
                    break;
                }
            }
        }
        mAdapter.refresh();
    }

    /**
     * Static route into startPlayIntent, used by DRMAuthAsyncTask once the DRM check has allowed
     * playback.
     */
    public static void playWithIntent(LectureFragment fragment, ZoneDownloadData downloadData, String playURL) {
        fragment.startPlayIntent(downloadData, playURL);
    }

    @SuppressLint("StaticFieldLeak")
    public class UpdateItemAsyncTask extends AsyncTask<ArrayList<ZoneDownloadData>, Void, Void> {

        private UpdateItemAsyncTask() {
            super();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        public final Void doInBackground(ArrayList<ZoneDownloadData>... params) {
            int index = 0;
            if (params != null) {
                ArrayList<ZoneDownloadData> paramList = params[0];
                if (paramList != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<ZoneDownloadData> itemList = (ArrayList<ZoneDownloadData>) paramList.clone();
                    for (ZoneDownloadData data : itemList) {
                        data.lectureSeq = index;
                        getDatabase(LectureFragment.this).updateFileInfoSeq(data, StringUtils.isBlank(getCourseId(LectureFragment.this)));
                        index++;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Packs the lecture's playback data into JSON, URL-encodes it as the query of a custom-scheme
     * URI and starts it as an intent restricted to this app's package. It returns early if the
     * fragment is no longer added to an activity.
     */
    private void startPlayIntent(ZoneDownloadData zoneDownloadData, String playURL) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        String resultJson = null;
        try {
            jsonObject.put("code", "1");
            jsonObject.put("site-id", zoneDownloadData.siteID);
            jsonObject.put("course-id", zoneDownloadData.courseID);
            jsonObject.put("lecture-id", zoneDownloadData.lectureID);
            jsonObject.put("user-id", zoneDownloadData.userID);

            JSONArray jsonArrMrl = new JSONArray();
            JSONObject jsonMrl = new JSONObject();
            jsonMrl.put("url", playURL);
            // When the lecture has no quality name, a fixed default title is used, so the entry
            // always has a title.
            jsonMrl.put("title", StringUtils.isNotBlank(zoneDownloadData.videoQualityName) ? zoneDownloadData.videoQualityName : "일반");
            jsonArrMrl.put(jsonMrl);
            jsonObject.put("mrls", jsonArrMrl);

            jsonObject.put("play-title", zoneDownloadData.lectureName);
            jsonObject.put(IntentDataDefine.IMAGE_URL, courseImage);

            if (zoneDownloadData.arrayListSubtitles != null && zoneDownloadData.arrayListSubtitles.size() > 0) {
                JSONArray jsonArrayListSubtitle = new JSONArray();
                for (SubtitlesData data : zoneDownloadData.arrayListSubtitles) {
                    JSONObject subtitlesData = new JSONObject();
                    subtitlesData.put("subtitles-url", data.subtitlesURL);
                    subtitlesData.put("subtitles-path", data.subtitlesPath);
                    subtitlesData.put("subtitles-charset", data.subtitlesCharSet);
                    subtitlesData.put("subtitles-title", data.subtitlesTitle);
                    jsonArrayListSubtitle.put(subtitlesData);
                }
                jsonObject.put("subtitles-list", jsonArrayListSubtitle);
            }
            jsonObject.put("lms-url", zoneDownloadData.lmsURL);
            jsonObject.put("lms-time", zoneDownloadData.lmsTime);
            jsonObject.put("play-cur-time", zoneDownloadData.playCurTime);
            jsonObject.put("progress-time", zoneDownloadData.progressTime);
            jsonObject.put("progress-time-exit", zoneDownloadData.progressTimeExit);

            if (zoneDownloadData.arrayListBookmark != null && zoneDownloadData.arrayListBookmark.size() > 0) {
                JSONArray jsonArrayListBookmark = new JSONArray();
                for (BookmarkData data : zoneDownloadData.arrayListBookmark) {
                    JSONObject bookmarkData = new JSONObject();
                    bookmarkData.put("title", data.title);
                    bookmarkData.put("time", data.startTime);
                    jsonArrayListBookmark.put(bookmarkData);
                }
                jsonObject.put("bookmark-list", jsonArrayListBookmark);
            }

            if (zoneDownloadData.arrayListIndex != null && zoneDownloadData.arrayListIndex.size() > 0) {
                JSONArray jsonArrayListIndex = new JSONArray();
                for (IndexData data : zoneDownloadData.arrayListIndex) {
                    JSONObject indexData = new JSONObject();
                    indexData.put("title", data.title);
                    indexData.put("time", data.startTime);
                    indexData.put("url", data.url);
                    jsonArrayListIndex.put(indexData);
                }
                jsonObject.put("index-list", jsonArrayListIndex);
            }

            jsonObject.put("ext-info", zoneDownloadData.extInfo);
            jsonObject.put("drm-url", zoneDownloadData.drmURL);
            jsonObject.put("drm-time", zoneDownloadData.drmTime);
            jsonObject.put("file-id", zoneDownloadData.fileID);
            jsonObject.put("alert-play", zoneDownloadData.alertPlay);
            jsonObject.put("alert-play-msg", zoneDownloadData.alertPlayMsg);
            jsonObject.put("prev-data", zoneDownloadData.prevData);
            jsonObject.put("next-data", zoneDownloadData.nextData);
            jsonObject.put("study_day", zoneDownloadData.studyDay);
            jsonObject.put("lecture-seq", zoneDownloadData.lectureSeq);
            jsonObject.put("course-info-url", zoneDownloadData.courseInfoUrl);

            // The whole JSON text becomes the query. If building or encoding fails, resultJson
            // stays null and the URI is built without a query.
            resultJson = URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(getString(R.string.intent_scheme_name))
                .authority(getString(R.string.activity_intent_filter_action_play_video))
                .encodedQuery(resultJson);

        Intent intent = null;
        try {
            // URI_INTENT_SCHEME lets the URI string describe the intent itself, which is then
            // completed below with a category and a package.
            intent = Intent.parseUri(builder.build().toString(), Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (intent != null) {
            try {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, getActivity().getPackageName());
                // Limits resolution to this app's own package, so only an activity inside this app
                // can receive the lecture data.
                intent.setPackage(getActivity().getPackageName());
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // When no activity in the package handles the intent, it opens the market address
                // from resources followed by the package name.
                Uri marketUri = Uri.parse(getResources().getString(R.string.google_play_market_addr) + intent.getPackage());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(marketIntent);
            }
        }
    }

    /**
     * Redraws the list when a lecture download completes, and for UI-status broadcasts switches on
     * the ACTION extra to start or clear the notification, update a row's progress ring, rebuild
     * on start, or show the pause state.
     */
    @Override
    public void onBroadcast(BroadcastIntent broadcastIntent) {

        String action = null;
        if (broadcastIntent != null) {
            action = broadcastIntent.getAction();
        }

        if (action == null) {
            return;
        }

        if (action.equals("ACTION_COMPLETE_DOWNLOAD_LECTURE")) {
            LectureFragmentIntent lectureFragmentIntent = null;
            if (broadcastIntent instanceof LectureFragmentIntent) {
                lectureFragmentIntent = (LectureFragmentIntent) broadcastIntent;
            }

            if (lectureFragmentIntent != null) {
                ZoneDownloadReqData itemData = lectureFragmentIntent.getZoneDownloadReqData();
                if (mLectureIntent != null) {
                    // Redraws only once an intent has supplied the course, so a broadcast before
                    // onNewIntent leaves the empty list alone.
                    drawList();
                }
            }
        } else if (action.equals("ACTION_DOWNLOAD_UI_STATUS")) {
            Intent intent = null;
            if (broadcastIntent.intent() != null) {
                intent = broadcastIntent.intent();
            }
            if (intent == null) {
                return;
            }
            String status = intent.getStringExtra("ACTION");
            switch (status) {
                case "startNotification":
                    startNotification();
                    break;
                case "releaseNotification":
                    releaseNotification();
                    break;
                case "downloading": {
                    String downloadingCourse = intent.getStringExtra("COURSE");
                    String downloadingLecture = intent.getStringExtra("LECTURE");
                    long intentTotal = intent.getLongExtra("total", 0L);
                    long intentProgress = (long) intent.getLongExtra("progress", 0);
                    // Percentage truncated to an int: 512 of 2048 bytes gives 25. With a total of
                    // 0 the double quotient is NaN or infinite, and the int cast turns that into 0
                    // or Integer.MAX_VALUE.
                    int progress = (int) (((double) intentProgress / (double) intentTotal) * 100);
                    int indexDownloading = getIndexOfAdapter(downloadingCourse, downloadingLecture);
                    // Rows that are not laid out on screen have no holder, so only visible rows
                    // show progress; the others pick up their state on the next bind.
                    RecyclerView.ViewHolder viewHolder = mLectureRecycledView.findViewHolderForAdapterPosition(indexDownloading);

                    if (viewHolder != null) {
                        ImageView imageView = viewHolder.itemView.findViewById(R.id.ivPauseResume);
                        imageView.setImageResource(R.drawable.ic_download_progress);
                        CircleProgressbar circleProgressbar = viewHolder.itemView.findViewById(R.id.circle_progressbar);
                        circleProgressbar.setVisibility(View.VISIBLE);
                        circleProgressbar.setProgress(progress);
                    }
                    break;
                }
                case "complected": {
                    // 다운로드 완료
                    String courseID = intent.getStringExtra("COURSE");
                    String lectureID = intent.getStringExtra("LECTURE");
                    getIndexOfAdapter(courseID, lectureID);
                    break;
                }
                case "start": {
                    String courseID = intent.getStringExtra("COURSE");
                    String lectureID = intent.getStringExtra("LECTURE");

                    // Rebuilds the whole list so that the newly started download appears as a
                    // pending row.
                    drawList();
                    break;
                }
                case "delete": {
                    String courseID = intent.getStringExtra("COURSE");
                    String lectureID = intent.getStringExtra("LECTURE");
                    getIndexOfAdapter(courseID, lectureID);
                    break;
                }
                case "pause": {
                    String courseID = intent.getStringExtra("COURSE");
                    String lectureID = intent.getStringExtra("LECTURE");
                    getIndexOfAdapter(courseID, lectureID);

                    int indexPause = getIndexOfAdapter(courseID, lectureID);
                    // Swaps in the pause icon and hides the ring on the visible row; rows that are
                    // off screen are left as they are.
                    RecyclerView.ViewHolder viewHolderPause = mLectureRecycledView.findViewHolderForAdapterPosition(indexPause);
                    if (viewHolderPause != null) {
                        ImageView imageViewPause = viewHolderPause.itemView.findViewById(R.id.ivPauseResume);
                        imageViewPause.setImageResource(R.drawable.ic_pause_white_24dp);
                        CircleProgressbar circleProgressbar1 = viewHolderPause.itemView.findViewById(R.id.circle_progressbar);
                        circleProgressbar1.setVisibility(View.GONE);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Builds a same-app intent for the download status screen, using the custom scheme with a
     * fixed data=blank query. It returns null when the fragment has no activity or the URI cannot
     * be parsed.
     */
    private Intent makeDownloadProgressIntent() {
        Intent progressIntent = null;
        if (getActivity() == null) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(getString(R.string.intent_scheme_name))
                .authority(getString(R.string.activity_intent_filter_action_download_status))
                .query("data=blank");
        try {
            // The URI string is URL-decoded before parsing, so any percent escapes produced by the
            // builder are turned back into plain characters first.
            progressIntent = Intent.parseUri(URLDecoder.decode(builder.build().toString(), "UTF-8"), Intent.URI_INTENT_SCHEME);
            progressIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            progressIntent.putExtra(Browser.EXTRA_APPLICATION_ID, getSolahActivity().getApplicationContext().getPackageName());
            progressIntent.setPackage(getSolahActivity().getApplicationContext().getPackageName());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return progressIntent;
    }

    /**
     * Posts the ongoing-download notification when the configuration enables it, and clears the
     * block flag so a later releaseNotification can cancel it. It stops without posting when the
     * tap intent or the PendingIntent cannot be created.
     */
    private void startNotification() {
        mUseDownloadNotification = ConfigurationManager.getUseDownloadNotification(getSolahActivity().getApplicationContext());
        if (!mUseDownloadNotification) {
            return;
        }
        mBlockNotification = false;

        mNotificationManager = (NotificationManager) getSolahActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = makeDownloadProgressIntent();
        if (notificationIntent == null) {
            return;
        }

        PendingIntent contentIntent;
        try {
            // The immutability flag is included because recent Android versions require every
            // PendingIntent to state whether it is mutable.
            contentIntent = PendingIntent.getActivity(getSolahActivity().getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Android 8.x (Oreo) 이상에서의 notification 정책
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.noOp();
            NotificationChannel channel = NotificationHelper.createChannel(getString(R.string.download_channel), getString(R.string.download_channel_name));
            NotificationHelper.setLockscreenPublic(channel);
            mNotificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getSolahActivity().getApplicationContext(), getString(R.string.download_channel))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(getString(R.string.app_name))
                        .bigText(getString(R.string.downloadning_now)))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.downloadning_now))
                .setContentIntent(contentIntent);

        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Notification notification = builder.build();
        // The same notification id is passed to cancel in releaseNotification, which is how that
        // method removes this notification.
        mNotificationManager.notify(4098, notification);
    }

    /**
     * Only state 46 is handled: its code and result are rebroadcast as an onDialogResume UI-status
     * action. Every other dialog state is ignored here.
     */
    @Override
    public void onDialog(int state, int code, int result) {
        switch (state) {
            case 46:
                LectureFragmentIntent intent = new LectureFragmentIntent("ACTION_DOWNLOAD_UI_STATUS", THIS);
                intent.put("ACTION", "onDialogResume");
                intent.put("state", state);
                intent.put("code", code);
                intent.put("result", result);
                intent.send();
                break;
        }
    }
}
