/*
 * Declares the contract of a page object: access to its host activity, context, resources and
 * fragment manager, a tag name, intent delivery and recall, and opening itself or child pages
 * within a numbered group. It also covers back-press and history-activation hooks, background
 * dispatch and broadcast receipt.
 */
package pellabex.android.solah.sys.paper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.FragmentManager;

import app.broadcast.BroadcastIntent;

import app.history.StoryHistory;

import app.paper.PaperHelper;
import app.paper.PaperSetting;

import host.HostActivity;

import pellabex.android.solah.sys.intent.StoryIntent;

public interface PaperCompat {
    FragmentManager getFragmentManager();
    Activity getActivity();
    Context getContext();
    Resources getResources();
    public void setTagName(String name);
    public String getTagName();
    public PaperCompat getPaperCompat();
    public void onNewIntent(StoryIntent intent);
    public pellabex.android.solah.sys.intent.StoryIntent getLastIntent();
    public int getCurrentGroupId();
    public void onCreateIntent(StoryIntent intent, boolean bBackground);
    public boolean open(boolean bBackground , int groupId);
    /**
     * Two openChild overloads exist: this one takes an explicit background flag and group id, and
     * the next takes only the child page.
     */
    public boolean openChild(boolean bBackground , int groupId , PaperCompat page);
    public boolean openChild(PaperCompat page);
    /**
     * Unlike the other open overload, this one returns nothing and takes an intent plus the
     * calling page.
     */
    public void open(StoryIntent increased , PaperCompat caller);
    public boolean onBackPressed();
    public void onActiveHistory();
    public void onActiveChildHistory(PaperCompat callerPage);
    public void dispatchBackgroundOnFetter();

    public StoryHistory getFetterManager();

    public HostActivity getSolahActivity();
    public PaperHelper getPaperHelper();
    public PaperSetting getPaperSetting();
    public void onBroadcast(BroadcastIntent intent);
}
