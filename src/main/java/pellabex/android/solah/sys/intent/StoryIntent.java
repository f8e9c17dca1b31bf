/*
 * Wraps an Android Intent and uses it to pick, create or reopen a PaperCompat inside a
 * HostActivity's story history. open() runs resolveDestination() at once on the main looper, or
 * posts it to the owner's handler otherwise. resolveDestination() tries these in order: a match on
 * the exist conditions, a fixed-group rotation, then peeking or constructing the destination
 * paper. It then records the create and position states, fires onCreateIntent, and opens the paper
 * directly or through a cloned parent intent. Redirects are done by cloning this intent, calling
 * reset(), and retargeting the clone; reset() leaves the extras, method, group selection and back
 * flag in place.
 */
package pellabex.android.solah.sys.intent;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;

import host.HostActivity;

import pellabex.android.solah.sys.fragment.SolahFragment;
import pellabex.android.solah.sys.paper.PaperCompat;

import app.history.HistoryGroup;
import app.history.ReturnScope;
import app.history.StoryHistory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

import app.paper.PaperSetting;

import lookup.FragmentEntry;

/**
 * StoryActivity에 사용되는 Intent
 *
 */
public abstract class StoryIntent implements Cloneable {
    /**
     * Only used as the bracketed prefix in error(); it is protected and not final, so a subclass
     * can replace it.
     */
    protected String TAG_NAME = "StoryIntent";
    // 소유한 스토리 액티비티 개체
    protected HostActivity mOwnerActivity = null;
    // 생성 및 실행할 class
    private Class<?> mDestinationClass = null;
    // 실행할 Destination PaperCompat class
    private PaperCompat mDestinationPaperCompat = null;
    // 생성 및 실행을 부모로 설정
    private PaperCompat mByParentPaperCompat = null;
    // child intent
    private StoryIntent mChildIntent = null;

    // 존재하는 상태
    private ReturnScope mExistState = null;
    // 메소드
    private IntentMethod mMethod = IntentMethod.NONE;
    // 생성 상태
    private CreateState mCreateState = CreateState.NONE;
    // 포지션 상태
    private PositionState mPositionState = PositionState.NONE;
    // 인텐트 방아쇠
    private boolean mBackPressed = false;

    // Intent 저장 변수
    protected final Intent mMyIntent = new Intent();
    // 이미 존재하는 Paper class 상태 조건 값
    private ArrayList<Class<?>> mExistCond = null;
    // 선택된 그룹
    private boolean mSelectedGroup = false;
    // Fixed Group Id
    private Integer mFixedGroupId = null;

    /**
     * 기본 생성자
     * @param ownerInstance
     * @param destinationClass
     */
    public StoryIntent(HostActivity ownerInstance, Class<?> destinationClass){
        // Every other field keeps its default until a setter, create() or openWidthParent()
        // changes it. The owner is dereferenced without a null check in resolveDestination(),
        // tryOpenExisting() and instance().
        this.mOwnerActivity = ownerInstance;
        this.mDestinationClass = destinationClass;
    }

    /**
     * BACK 버튼 호출에 의한
     * 오픈
     * @param paperCompat
     */
    public static void openBackPressed(PaperCompat paperCompat){
        // Replays the paper's last intent toward the paper itself. getCloned() has already reset
        // the copy, which cleared its destination class, so the class must be set again before
        // open().
        StoryIntent lastIntent = paperCompat.getLastIntent();
        if(lastIntent != null){
            // getCloned() returns null when clone() throws, and then nothing is opened.
            StoryIntent backIntent = lastIntent.getCloned();
            if(backIntent != null){
                backIntent.mDestinationClass = paperCompat.getClass();
                backIntent.mBackPressed = true;
                backIntent.open();
            }
        }
    }

    // 최종 결정된 목대지와 앞으로의 절대적 동작
    // UI Thread를 요한다.
    public final synchronized PaperCompat resolveDestination(){
        // Acts as a cache: once a destination is stored, later calls return it without resolving
        // again. Only reset() clears it.
        if(this.mDestinationPaperCompat != null)
            return this.mDestinationPaperCompat;

        // A
        StoryHistory storyHistory = this.mOwnerActivity.getFetterManager();
        // The lock order is this intent (synchronized method), then the story history, then a
        // PaperSetting. tryOpenExisting() and tryOpenFixedGroup() take the same history lock
        // again, which works because Java monitors are reentrant.
        if(storyHistory == null){
            error("Not found story history of story activity");
            return null;
        }

        synchronized(storyHistory){
            // B
            // 우선 이미 존재하는 놈인지 찾는다.
            if(this.tryOpenExisting()){
                // A match has already been opened through a reset clone, so this intent caches
                // nothing and returns null.
                return null;
            }

            // C
            PaperSetting paperSetting = this.mOwnerActivity.getPaperSetting(this.mDestinationClass);
            // Without a setting for the destination class no paper can be peeked or built, so
            // resolution stops here.
            if(paperSetting == null){
                error("Not found story setting: "+this.mDestinationClass);
                return null;
            }

            // D
            // 고정된 그룹으로 부터 rotation인지 찾는다.
            int groupId = paperSetting.getDefaultGroupId();
            // Rotation is tried only after setSelectGroup() and only for a positive default group
            // id. For example, an id of 0 skips straight to parent handling.
            if(this.mSelectedGroup && groupId > 0){
                // 될 때 까지 도전한다.
                if(this.tryOpenFixedGroup(groupId))
                    return null;
            }

            // E
            Class<?> parentClass = null;
            // 부모가 있으면 parentClass를 사용하지 않는다.
            if(this.mByParentPaperCompat == null){
                // A paper passed through openWidthParent() takes precedence, so the configured
                // default parent class is ignored and parentClass stays null.
                parentClass = paperSetting.getDefaultParentClass();
            }

            // F
            PaperCompat destPaperCompat = null;
            // 만일 onlyCreate방식이면 사용한다.
            if(parentClass == null || this.getMethod() == IntentMethod.ONLY_CREATE){
                // PaperSetting에 보관된 PaperCompat를 꺼내온다.
                // create
                destPaperCompat = paperSetting.peekPaper();
                // A null peek means no instance is stored. One is then built through the class's
                // public (HostActivity) constructor, while holding the setting's lock.
                if(destPaperCompat == null){
                    // new instance
                    synchronized(paperSetting){
                        // Any exception (missing constructor, constructor failure, failed cast)
                        // leaves the instance null, and the error below ends resolution.
                        try{
                            destPaperCompat = (PaperCompat)paperSetting.myClass.getConstructor(HostActivity.class).newInstance(this.mOwnerActivity);
                        }catch(Exception e){
                            e.printStackTrace();
                            destPaperCompat = null;
                        }
                        if(destPaperCompat != null){
                            // The new instance is recorded in the setting's history inside the
                            // same lock that built it.
                            paperSetting.history.push(destPaperCompat);
                        }
                    }
                    if(destPaperCompat == null){
                        error("Not found story paperCompat instance: "+this.mDestinationClass);
                        return null;
                    }

                    // state create
                    this.mCreateState = CreateState.CREATE;
                }
                else{
                    // state existing
                    this.mCreateState = CreateState.EXIST_INSTANCE;
                }

                // 포지션 상태 체크
                PaperCompat currPaperCompat = this.mOwnerActivity.getLastPaperCompat();
                // The checks run from narrowest to widest, and the first hit wins. A paper that is
                // the activity's last paper is CURRENT_PAPER_COMPAT even if it also sits in the
                // same group.
                if(currPaperCompat != null && currPaperCompat.equals(destPaperCompat)){
                    // CURRENT_PAPER_COMPAT
                    this.mPositionState = PositionState.CURRENT_PAPER_COMPAT;
                }
                else{
                    // 같은 그룹에 존재하는지 CONTAIN_GROUP
                    if(this.mOwnerActivity.isInSameGroup(destPaperCompat)){
                        // CONTAIN_GROUP
                        this.mPositionState = PositionState.CONTAIN_GROUP;
                    }
                    else{
                        // 스토리 히스토리내에 존재하는지 CONTAIN_ALL
                        boolean contain = false;
                        // Only the last HistoryGroup is searched. With an empty history, count is
                        // -1, contain stays false, and the state becomes NONE.
                        StoryHistory sh = mOwnerActivity.storyHistory;
                        synchronized(sh){
                            int count = sh.history.size() - 1;
                            if(count >= 0){
                                HistoryGroup lastHistoryGroup = (HistoryGroup)sh.history.get(count);
                                contain = lastHistoryGroup.containsPaper(destPaperCompat);
                            }
                        }

                        // 마지막에 존재하느냐
                        if(contain)
                            this.mPositionState = PositionState.CONTAIN_ALL;
                        else
                            this.mPositionState = PositionState.NONE;
                    }
                }
                // cache create
                this.mDestinationPaperCompat = destPaperCompat;

                // callback event
                if(this.mCreateState == CreateState.CREATE){
                    // Runs after the paper is cached, so the callback can read this intent's
                    // create and position states. A new instance is told true here, exactly once.
                    destPaperCompat.onCreateIntent(this, true);
                }

                // Create-only stops before opening. An instance that already existed is told
                // false; one created just now has already been told true above.
                if(this.getMethod() == IntentMethod.ONLY_CREATE){
                    if(this.mCreateState != CreateState.CREATE){
                        destPaperCompat.onCreateIntent(this, false);
                    }
                    return this.mDestinationPaperCompat;
                }
            }

            // G
            // 실행한다.
            if(parentClass == null){
                // finish
                destPaperCompat.open(this, this.mByParentPaperCompat);
                return this.mDestinationPaperCompat;
            }
            else{
                // create adv intent
                StoryIntent parentIntent = null;
                // This branch also runs when F was skipped (a parent class exists and the method
                // is NONE). In that case mDestinationPaperCompat is still null and is what gets
                // returned. The parent is opened as a reset clone that points back here through
                // mChildIntent.
                try{
                    parentIntent = (StoryIntent)this.clone();
                }catch(Exception e){
                    e.printStackTrace();
                }
                if(parentIntent == null){
                    this.error("Not clone story intent: "+this);
                    return this.mDestinationPaperCompat;
                }
                // Clears the destination cache, states and exist conditions copied from this
                // intent. The method, extras, group selection and back flag carry over to the
                // parent.
                parentIntent.reset(); // 초기화 한다.

                parentIntent.mDestinationClass = parentClass;
                parentIntent.mChildIntent = this;
                // open
                parentIntent.open();
                return this.mDestinationPaperCompat;
            }
        }
    }

    // 카테고리 추가
    // wrapping
    public StoryIntent addCategory(String category){
        // Like the other wrappers, it changes the shared mMyIntent and returns this for chaining.
        this.mMyIntent.addCategory(category);
        return this;
    }

    /**
     * 이미 존재하는 객체 조건을 추가한다.</br>
     * @param targetClass
     */
    public StoryIntent addExistCond(Class<?> targetClass){
        // The list is created lazily. Duplicates are kept, and insertion order is the order handed
        // to findFragment().
        if(this.mExistCond == null){
            this.mExistCond = new ArrayList<Class<?>>();
        }
        this.mExistCond.add(targetClass);
        return this;
    }

    // 플래그 스택
    // wrapping
    public StoryIntent addFlags(int flags){
        this.mMyIntent.addFlags(flags);
        return this;
    }

    // 상태 초기화
    public final synchronized void reset(){
        // 이상태들은 open하기 전에 모두 초기화 한다.
        this.mByParentPaperCompat = null;
        // Clears every per-resolution field. mMethod, mBackPressed, mSelectedGroup, mMyIntent and
        // the owner are left alone, so clones and replays keep them.
        this.mDestinationPaperCompat = null;
        this.mDestinationClass = null;
        this.mChildIntent = null;
        this.mExistState = null;
        this.mExistCond = null;
        // state values
        this.mCreateState = CreateState.NONE;
        this.mPositionState = PositionState.NONE;
        // Fixed
        this.mFixedGroupId = null;
    }

    // 생성
    public synchronized PaperCompat create(){
        // The method is set on this intent for good, because reset() never restores NONE. Any
        // later open() on the same intent also takes the create-only path.
        this.mMethod = IntentMethod.ONLY_CREATE;
        return this.resolveDestination();
    }

    // 이미 존재하는 객체가 있으면 동작한다.
    public final synchronized boolean tryOpenExisting(){
        // get exist cond
        Class<?>[] fragmentNames = null;
        // The condition list is copied into an array. A null or empty list yields null, and the
        // method returns false without touching the history.
        if(this.mExistCond != null && this.mExistCond.size() > 0){
            fragmentNames = new Class<?>[this.mExistCond.size()];
            for(int a=0;a<this.mExistCond.size();a++){
                fragmentNames[a] = this.mExistCond.get(a);
            }
        }

        // check cond size
        if(fragmentNames == null){
            return false;
        }

        // find
        StoryIntent adv = null;
        StoryHistory fh = this.mOwnerActivity.getFetterManager();
        // synchronized
        synchronized(fh){
            FragmentEntry finded = fh.findFragment(fragmentNames);
            if(finded != null){
                // 찾았다.
                try{
                    // The clone is reset, which empties its exist conditions. When it resolves,
                    // its own tryOpenExisting() returns false at once, so the match is not chased
                    // again.
                    adv = (StoryIntent)this.clone();
                }catch(Exception e){
                    this.error("Not clone story intent: "+this);
                    e.printStackTrace();
                    return false;
                }
                adv.reset();
                // set values
                adv.mDestinationClass = (Class<?>)finded.matchedClass;
                adv.mExistState = (ReturnScope)finded.scope;
                adv.open();
                return true;
            }
        }
        return false;
    }

    public void error(String message){
        // The bracketed TAG_NAME is prefixed to the message and logged at error level.
        Log.e(">>>>>>", '['+this.TAG_NAME+"] "+message);
    }

    // 고정된 그룹이면 open한다.
    public final synchronized boolean tryOpenFixedGroup(int groupId){
        // Returns true only when the group has a top fragment whose class differs from the
        // destination and a clone could be opened toward it. Example: group 3 topped by X with
        // destination Y opens X with fixed group id 3.
        SolahFragment topFragment = null;
        StoryHistory fh = this.mOwnerActivity.getFetterManager();
        synchronized(fh){
            synchronized(fh){
                HistoryGroup paperGroup = fh.findGroup(groupId);
                if(paperGroup != null && paperGroup.size() > 0){
                    topFragment = paperGroup.peek().fragment;
                }
            }

            // 그룹을 회전한다.
            if(topFragment == null){
                return false;
            }
            else if(topFragment.getClass().equals(this.mDestinationClass)){
                // 자기 스스로인 경우 바꿀 필요 없다.
                return false;
            }
            else{
                StoryIntent groupActivity = null;

                // clone intent
                try{
                    groupActivity = (StoryIntent)this.clone();
                }catch(Exception e){
                    error("Not clone story intent: "+this);
                    e.printStackTrace();
                    return false;
                }

                // Set class
                groupActivity.reset();
                // The clone keeps mSelectedGroup. If its own setting selects the same group, the
                // same-class check returns false and stops another rotation.
                groupActivity.mDestinationClass = topFragment.getClass();
                groupActivity.mFixedGroupId = groupId;
                // open
                groupActivity.open();
                return true;
            }
        }
    }

    // wrapping
    public String getAction(){
        return this.mMyIntent.getAction();
    }
    // wrapping
    public Set<String> getCategories(){
        return this.mMyIntent.getCategories();
    }
    // child intent
    public StoryIntent getChildIntent() {
        // Set only on parent intents built in resolveDestination(), where it refers back to the
        // intent that needed the parent.
        return mChildIntent;
    }
    // clone이다.
    public synchronized StoryIntent getCloned(){
        // Returns null when clone() throws, and otherwise a copy already passed through reset().
        StoryIntent thisClone = null;

        // clone intent
        try{
            thisClone = (StoryIntent)this.clone();
        }catch(Exception e){
            e.printStackTrace();
        }

        if(thisClone != null){
            thisClone.reset();
        }
        return thisClone;
    }

    // wrapping
    public ComponentName getComponent(){
        return this.mMyIntent.getComponent();
    }

    // 생성 상태
    public CreateState getCreateState(){
        return this.mCreateState;
    }

    // wrapping
    public Uri getData(){
        return this.mMyIntent.getData();
    }

    // 존재하는 이전 FragmentCompat의 스토리 속 상태를 얻어온다.
    public ReturnScope getExistState(){
        // Maps an unset scope to ReturnScope.NONE, so callers never get null.
        if(this.mExistState == null)
            return ReturnScope.NONE;
        else
            return this.mExistState;
    }

    /**
     * 고정 그룹 유지
     * @return
     */
    public Integer getFixedGroupId() {
        // Null unless this intent was made by a fixed-group rotation; reset() clears it.
        return mFixedGroupId;
    }

    // wrapping
    public int getFlags(){
        return this.mMyIntent.getFlags();
    }

    // 방식
    public IntentMethod getMethod(){
        return this.mMethod;
    }

    // wrapping
    public String getPackage(){
        return this.mMyIntent.getPackage();
    }

    /**
     * Holds NONE until F in resolveDestination() classifies the paper.
     */
    public PositionState getPositionState(){
        return this.mPositionState;
    }
    /**
     * 그룹을 선택함
     * @return
     */
    public boolean getSelectGroup() {
        // Stays true once setSelectGroup() is called, because reset() never clears it.
        return mSelectedGroup;
    }

    /**
     * 스토리 액티비티를 얻어온다.
     * @return
     */
    public HostActivity getStoryActivity(){
        return this.mOwnerActivity;
    }

    // wrapping
    public boolean hasCategory(String category){
        return this.mMyIntent.hasCategory(category);
    }

    // 이미 생성된 개체를 얻어온다.
    public synchronized PaperCompat instance(){
        // Peeks without creating, but stores the result in the destination cache. A later
        // resolveDestination() or open() on this intent then returns that paper immediately
        // without opening it.
        StoryHistory storyHistory = this.mOwnerActivity.getFetterManager();
        if(storyHistory == null){
            error("Not found story history of story activity");
            return null;
        }

        synchronized(storyHistory){
            PaperSetting paperSetting = this.mOwnerActivity.getPaperSetting(this.mDestinationClass);
            if(paperSetting != null){
                return this.mDestinationPaperCompat = paperSetting.peekPaper();
            }
            else{
                error("Not found story setting: "+this.mDestinationClass);
            }
        }

        return null;
    }

    /**
     * 인텐트를 얻어온다.</br>
     * 절대 setClass(Class),setClassName(String) 함수를 사용하지 않는다.
     * @return
     */
    public Intent intent(){
        // Returns the live wrapped Intent, not a copy, so changes made through it affect this
        // StoryIntent.
        return this.mMyIntent;
    }

    // 역방향 진행이면 true
    public boolean isBackPressed(){
        return this.mBackPressed;
    }

    public boolean isMainLooper(){
        // True only on the thread whose looper is the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // wrapping intent
    /**
     * 열기</br>
     */
    public synchronized void open(){
        // Off the main thread, resolution is posted to the owner's handler and has not happened
        // when open() returns.
        if(this.isMainLooper()){
            // 즉시 실행한다.
            this.resolveDestination(); // A
        }
        else{
            // 메인루퍼로 던진다.
            this.mOwnerActivity.getHandler().post(() -> resolveDestination());
        }
    }
    /**
     * 부모 패퍼와 함께 실행</br>
     * 부모 패퍼를 기준으로 intent가 실행되등 동작한다.
     * @param paperCompat
     */
    public synchronized void openWidthParent(PaperCompat paperCompat){
        // The parent stays set until reset(). It suppresses the default parent class and is passed
        // to the destination's open().
        this.mByParentPaperCompat = paperCompat;
        this.open();
    }

    // wrapping
    public StoryIntent put(String name, boolean value){
        // Each put overload stores the value through the Intent.putExtra overload Java resolves
        // for its static type, and returns this.
        this.mMyIntent.putExtra(name, value);
        return this;
    }

    // wrapping
    public void removeCategory(String category){
        this.mMyIntent.removeCategory(category);
    }

    // wrapping
    public StoryIntent setAction(String action){
        this.mMyIntent.setAction(action);
        return this;
    }

    // wrapping
    public StoryIntent setComponent(ComponentName component){
        this.mMyIntent.setComponent(component);
        return this;
    }

    // wrapping
    public StoryIntent setData(Uri data){
        this.mMyIntent.setData(data);
        return this;
    }

    // wrapping
    public StoryIntent setFlags(int flags){
        this.mMyIntent.setFlags(flags);
        return this;
    }

    // wrapping
    public StoryIntent setPackage(String packageName){
        this.mMyIntent.setPackage(packageName);
        return this;
    }

    // 그룹 선택
    public StoryIntent setSelectGroup() {
        // Opts this intent, and clones made from it, into the fixed-group rotation in
        // resolveDestination().
        this.mSelectedGroup = true;
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, byte value){
        // Same chaining wrapper as the boolean form; only the extra's type differs.
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, char value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, short value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, int value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, long value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, float value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, double value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, String value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, CharSequence value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, Parcelable value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, Serializable value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, Bundle value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, boolean[] value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, byte[] value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, char[] value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, short[] value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, int[] value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, long[] value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, float[] value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, double[] value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, String[] value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, CharSequence[] value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, Parcelable[] value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, Serializable[] value){
        // The overload is chosen by the array's static type, so mixed elements are still stored as
        // one extra.
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, Bundle[] value){
        this.mMyIntent.putExtra(name, value);
        return this;
    }
    // override wrapping
    public StoryIntent put(String name, Intent[] value){
        // The last wrapper. Like the others, it changes the Intent shared by any clone of this
        // StoryIntent.
        this.mMyIntent.putExtra(name, value);
        return this;
    }
}
