/*
 * A base fragment that hands history, intents, tag names and group ids to a PaperHelper bound to a
 * HostActivity. It opens itself either by replacing a container view or as a child of a parent
 * paper. The helper comes from the HostActivity constructor or, with the no-arg constructor, from
 * onAttach, and most methods dereference it. open(boolean, int) sets mIsWillBeActiveEvent, which
 * the next onResume consumes to call onActiveHistory before it dispatches the open intent and
 * notifies any parent through onActiveChildHistory. Locks nest in this order: this, then the
 * helper, then its fetter manager.
 */
package pellabex.android.solah.sys.fragment;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import host.HostActivity;

import app.broadcast.BroadcastIntent;

import app.history.StoryHistory;

import app.paper.PaperHelper;
import app.paper.PaperSetting;

import android.util.Log;

import pellabex.android.solah.sys.intent.StoryIntent;
import pellabex.android.solah.sys.paper.PaperCompat;

/**
 * Fragment를 SOLAH System환경에 맞도록 개선해놓은 클래스.
 * {@link HostActivity}와 연결되며
 * {@link StoryHistory}가 기능된다.
 */
public abstract class SolahFragment extends SolahBaseFragment implements
        PaperCompat {
    /**
     * No-arg form leaves mPaperHelper null until the fragment is attached to its host activity.
     */
    public SolahFragment() {
    }

    // ===========================================================
    // Constructors
    // ===========================================================
    public SolahFragment(HostActivity solahActivity) {
        // Builds the helper eagerly, and onAttach later leaves this helper in place.
        this.mPaperHelper = new PaperHelper(solahActivity, this);
        mPaperHelper.setTagName("SolahFragment");
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    @Override
    public synchronized HostActivity getSolahActivity() {
        // Like the other delegating methods, this throws NullPointerException on a no-arg instance
        // until onAttach has created the helper.
        return mPaperHelper.getSolahActivity();
    }

    @Override
    public synchronized PaperSetting getPaperSetting() {
        return mPaperHelper.getPaperSetting();
    }

    public synchronized PaperCompat getParentPaperCompat() {
        return mParentPaperCompat;
    }

    @Override
    public Context getContext() {
        // Returns the helper's host activity rather than the context that Fragment itself stores,
        // so callers get the same object as getSolahActivity returns.
        return mPaperHelper.getSolahActivity();
    }

    @Override
    public synchronized StoryHistory getFetterManager() {
        return mPaperHelper.getFetterManager();
    }

    @Override
    public synchronized PaperCompat getPaperCompat() {
        // The fragment acts as its own PaperCompat.
        return this;
    }

    @Override
    public synchronized PaperHelper getPaperHelper() {
        return mPaperHelper;
    }

    @Override
    public synchronized int getCurrentGroupId() {
        return mPaperHelper.getCurrentGroupId();
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        synchronized (this) {
            // A helper is created only when none exists and the context is a HostActivity.
            // Attaching to any other kind of context leaves the helper null.
            if (mPaperHelper == null && context instanceof HostActivity) {
                mPaperHelper = new PaperHelper((HostActivity) context, this);
                mPaperHelper.setTagName("SolahFragment");
            }
        }
    }

    @Override
    public synchronized void dispatchBackgroundOnFetter() {
    }

    public synchronized void close() {
    }

    @Override
    public synchronized StoryIntent getLastIntent() {
        return mPaperHelper.getLastIntent();
    }

    @Override
    @CallSuper
    public synchronized void onActiveHistory() {
        mPaperHelper.notifyActiveStory();
    }

    @Override
    @CallSuper
    public synchronized void onActiveChildHistory(PaperCompat parent) {
        mPaperHelper.activePaper(parent);
    }

    @Override
    public synchronized boolean onBackPressed() {
        return true;
    }

    @Override
    @CallSuper
    public synchronized void onCreateIntent(StoryIntent intent, boolean isWillBeActived) {
        // The intent is stored as both createIntent and lastIntent, under the helper's lock, only
        // when the fragment is about to become active. Otherwise the call does nothing.
        synchronized (mPaperHelper) {
            if (isWillBeActived) {
                mPaperHelper.createIntent = intent;
                mPaperHelper.lastIntent = intent;
            }
        }
    }

    @Override
    @CallSuper
    public synchronized void onNewIntent(StoryIntent intent) {
    }

    @Override
    public synchronized void onBroadcast(BroadcastIntent intent) {

    }

    @Override
    @CallSuper
    public void onResume() {
        synchronized (this) {
            super.onResume();

            synchronized (this) {
                // The flag makes onActiveHistory fire once per open(true, id), on the first resume
                // after that call rather than on every resume. dispatchOpenIntent, by contrast,
                // runs on every resume.
                if (mIsWillBeActiveEvent) {
                    mIsWillBeActiveEvent = false;

                    // 내가 활성화되는 이벤트다.
                    onActiveHistory();
                }
                mPaperHelper.dispatchOpenIntent();

                // 나의 부모 페이퍼가 존재한다면 onActiveChildHistory를 실행시켜줘야한다.
                if (mParentPaperCompat != null) {
                    // A fragment opened with a parent reports itself to that parent on every
                    // resume.
                    mParentPaperCompat.onActiveChildHistory(this);
                }
            }
        }
    }

    @CallSuper
    public synchronized boolean open() {
        // Locks are taken as this, then the helper, then its fetter manager. New code that takes
        // these locks should keep the same order so it cannot deadlock against these methods.
        synchronized (mPaperHelper) {
            synchronized (mPaperHelper.fetterManager) {
                return mPaperHelper.openDefault(true);
            }
        }
    }

    @CallSuper
    public synchronized boolean open(int containerViewId) {
        synchronized (mPaperHelper) {
            synchronized (mPaperHelper.fetterManager) {
                return mPaperHelper.fragment.open(true, containerViewId);
            }
        }
    }

    @Override
    @CallSuper
    public synchronized boolean openChild(PaperCompat childPaper) {
        synchronized (mPaperHelper) {
            synchronized (mPaperHelper.fetterManager) {
                return mPaperHelper.openChild(true, childPaper);
            }
        }
    }

    @CallSuper
    public synchronized boolean openChild(int containerViewId, PaperCompat childPaper) {
        synchronized (mPaperHelper) {
            synchronized (mPaperHelper.fetterManager) {
                return mPaperHelper.fragment.openChild(true, containerViewId, childPaper);
            }
        }
    }

    @CallSuper
    public synchronized boolean open(boolean isActive) {
        // Unlike open(), this variant and openChild(boolean, PaperCompat) take no lock beyond
        // this.
        return mPaperHelper.openDefault(isActive);
    }

    @CallSuper
    public synchronized boolean openChild(boolean isActive,
                                          PaperCompat childPaper) {
        return mPaperHelper.openChild(isActive, childPaper);
    }

    @Override
    @CallSuper
    public synchronized boolean open(boolean isWillBeActive, int containerViewId) {
        synchronized (getFetterManager()) {
            FragmentManager fragmentManager = getSolahActivity()
                    .getSupportFragmentManager();

            if (fragmentManager != null) {
                // Returns false without changing anything when the support fragment manager is
                // null or containerViewId is 0 or negative.
                if (containerViewId > 0) {
                    if (isWillBeActive) {
                        // Set before the commit so that the resume following the replace sees it.
                        mIsWillBeActiveEvent = true;
                    }

                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(containerViewId, this);
                    // commitAllowingStateLoss schedules the replace instead of running it now, so
                    // pushDefault below runs before the fragment resumes. It also does not throw
                    // when state has already been saved.
                    transaction.commitAllowingStateLoss();

                    if (isWillBeActive) {
                        mPaperHelper.pushDefault();
                    }

                    Log.d("SolahFragment", "open " + getClassSimpleName());
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    @CallSuper
    public synchronized boolean openChild(boolean isAddToNext, int containerViewId, PaperCompat childPaper) {
        // Only SolahFragment children can be added, and any other PaperCompat yields false.
        if (childPaper instanceof SolahFragment) {
            Log.d("SolahFragment", "openChild " + childPaper.getClass().getSimpleName() + " of " + getClass().getSimpleName());
            return mPaperHelper.addChildFragment(isAddToNext, containerViewId, (SolahFragment) childPaper);
        }

        return false;
    }

    @Override
    public synchronized void open(StoryIntent newIntent, PaperCompat parent) {
        synchronized (getFetterManager()) {
            // The parent is recorded first so that later resumes of this fragment call back into
            // it.
            this.mParentPaperCompat = parent;

            int existState = newIntent.getExistState().ordinal();
            if (existState != 1 && existState != 2) {
                mPaperHelper.setOpenIntent(newIntent);
            }
            mPaperHelper.setOpenIntent(newIntent);

            if (parent != null) {
                // A child that has not resumed yet is opened through its parent. A child that is
                // already resumed will get no fresh onResume, so the history push, the parent
                // notification and the intent dispatch are done here directly.
                if (!isResumed()) {
                    parent.openChild(this);
                } else {
                    parent.getPaperHelper().pushDefaultChild(this);
                    parent.onActiveChildHistory(this);
                    mPaperHelper.dispatchOpenIntent();
                }

                return;
            }

            // The same split applies without a parent. A fragment that has not resumed goes
            // through open() and the helper's openDefault, while a resumed one is pushed,
            // activated and given its intent right here.
            if (!isResumed()) {
                // 일반 열기 메소드
                open();
            } else {
                // 히스토리 처리
                mPaperHelper.pushDefault();
                onActiveHistory();

                // 인텐트 처리
                mPaperHelper.dispatchOpenIntent();
            }
        }
    }

    @Override
    public synchronized void setTagName(String tagName) {
        mPaperHelper.setTagName(tagName);
    }

    /**
     * @return the tagName
     */
    @Override
    public synchronized String getTagName() {
        return mPaperHelper.getTagName();
    }

    // ===========================================================
    // Methods
    // ===========================================================
    public synchronized void show() {
        // show and hide use the host activity's support fragment manager and commit with state
        // loss allowed, so they do not throw after state is saved. The change takes effect when
        // the transaction runs, not when the method returns.
        FragmentManager manager = getSolahActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.show(this);
        ft.commitAllowingStateLoss();
    }

    public synchronized void show(int enter, int exit, int popEnter, int popExit) {
        FragmentManager manager = getSolahActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // The four arguments are animation resources for enter, exit, pop enter and pop exit. They
        // are set before show so that they apply to it.
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        ft.show(this);
        ft.commitAllowingStateLoss();
    }

    public synchronized void hide() {
        FragmentManager manager = getSolahActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.hide(this);
        ft.commitAllowingStateLoss();
    }

    public synchronized void hide(int enter, int exit, int popEnter, int popExit) {
        FragmentManager manager = getSolahActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // Takes the same animation order as show, set before hide.
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        ft.hide(this);
        ft.commitAllowingStateLoss();
    }

    // ===========================================================
    // Fields
    // ===========================================================
    /**
     * 자신의 페이퍼 헬퍼.
     */
    private PaperHelper mPaperHelper;
    /**
     * 부모 페이퍼.
     */
    private PaperCompat mParentPaperCompat = null;

    /**
     * Set by open(true, id) and cleared by the next onResume, which then calls onActiveHistory.
     */
    private boolean mIsWillBeActiveEvent = false;
}
