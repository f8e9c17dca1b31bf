package kr.ixtevio.lib.zoneplayer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.BaseInterface;

/**
 * Seek bar that also draws repeat-start/end cursors, a last-watched cursor and bookmark markers,
 * all placed by progress/max.
 */
@SuppressLint("AppCompatCustomView")
public class BaseSeekBar extends SeekBar implements BaseInterface {


	/**
	 * 관리 리스트(북마크)
	 */
	private ArrayList<SeekBarBMData> boomarkList = new ArrayList<>(20);

	/**
	 * 북마크 커서 데이터
	 */
	public class SeekBarBMData {
		
		/** 커서 */
		public Drawable drawable;
		/** 시간(ms) */
		public int time;
		
		public SeekBarBMData(Drawable drawable, int time) {
			this.drawable = drawable;
			this.time = time;
		}
	}
	
	public static final int RESULT_CODE_STATE_SET_NONE = 1001;
	public static final int RESULT_CODE_STATE_SET_REPEAT_START = 1002;
	public static final int RESULT_CODE_STATE_SET_REPEAT_COMPLETE = 1003;
	
	/**
	 * 반복구간 시작 유효거리 아닐때
	 */
	public static final int RESULT_CODE_EARLY_START_POSITION = -2;
	
	/**
	 * 반복구간 설정 불가(3초)
	 */
	public static final int RESULT_CODE_TOO_SHORT_DURATION = -1;
	
	/**
	 * 반복구간 유효 시간
	 */
    private final int MIN_REPEAT_DURATION = 3000;
    
    /** thumbnail 폭 */
    private final int THUMB_WIDTH = 62;
    
    /** thumbnail correction offset (1px) */
    private final int CORRECTION = 1;
	
    /** 반복 시작, 반복 종료, 마지막 시간 관리 커서 */
    private Drawable startCur, endCur, maxTimeCur;

    /** 반복 시작 커서 표출  */
	private boolean isViewStartCur;
	
	/** 반복 끝 커서 표출  */
	private boolean isViewEndCur;
	
	/** 마지막 시청 시간 표출 */
	private boolean isMaxTimeCur;
	
	/** 반복 시작 시간 */
    private long repeatStart;
    
    /** SeekBar 의 반복 시작 위치 progress */
    private long progressRepeatStart;
    
    /** SeekBar 의 반복 끝 위치 progress */
    private long progressRepeatEnd;
    
    /** SeekBar 의 마지막시청시간 위치 progress */
    private long progressMaxTime;

    /** drawable 중심이 thumb 위치인 만큼 left 값 보정해주기 위해 보정계수 margin */
    private int correctionOffset;

    private int markGap;
    
    public BaseSeekBar(Context context) {
        super(context);
        if (!isInEditMode())
            init(context);
    }

    public BaseSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            init(context);
    }

    public BaseSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            init(context);
    }

    /**
     * 커서 drawable 및 보정값 초기화
     */
    private void init(Context context) {

        startCur = context.getResources().getDrawable(R.drawable.p_arrow_right_w_s);
        endCur =   context.getResources().getDrawable(R.drawable.p_arrow_left_w_s);
        maxTimeCur =  context.getResources().getDrawable(R.drawable.p_arrow_up_w_s);


        // Uses a density of 2 until setCorrectionOffset supplies the real one.
        correctionOffset = (int)(CORRECTION * 2.0f);

        markGap = (int) context.getResources().getDimension(R.dimen.progress_mark_gap);
    }

    /**
     * 커서 위치 보정
     */
	public void setCorrectionOffset(DisplayMetrics dm) {
        // For example, density 3.0 gives an offset of 3 px.
        correctionOffset = (int)(CORRECTION * dm.density);
    }

    private int getThumbWidth() {
        return super.getThumb().getIntrinsicWidth();
    }
    
    @Override
    public synchronized void onDraw(Canvas c) {
        super.onDraw(c);

        if (isViewStartCur) {
        	startCur.draw(c);
        }
        
        if (isViewEndCur) {
        	endCur.draw(c);
        }
        
        if (isMaxTimeCur) {
        	maxTimeCur.draw(c);
        }
        
		// Bookmarks are drawn after, and so on top of, the other cursors.
		for (SeekBarBMData drawable : boomarkList) {
			drawable.drawable.draw(c);
		}
    }
    
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		repaintCursor();
	}

	/**
	 * Sizes are 0 before layout, so every cursor is placed again whenever the view size changes.
	 */
	private void repaintCursor() {
		int max = getMax();
		float scale;

		if (isViewStartCur) {
			// With max 0 the scale is 0, so the cursor sits at the left edge.
			scale = max > 0 ? progressRepeatStart / (float)max : 0f;
			setRepeatCursor(startCur, scale);
		}
		
		if (isViewEndCur) {
			scale = max > 0 ? progressRepeatEnd / (float)max : 0f;
			setRepeatCursor(endCur, scale);
		}

		if (isMaxTimeCur) {
			scale = max > 0 ? progressMaxTime / (float)max : 0f;
			setMaxTimeCurPos(maxTimeCur, scale);
		}

		for (int i = 0; i < boomarkList.size(); i++) {
			SeekBarBMData bmData = boomarkList.get(i);
			scale = max > 0 ? bmData.time / (float)max : 0f;
			setBookmarkCurPos(bmData.drawable, scale);
		}
		
		invalidate();
	}

	/**
	 * 커서 길이/길이 계산하여, drawble bounce 설정
	 */
	private void setRepeatCursor(Drawable d, float scale) {
		int width = getWidth();
    	int pleft = getPaddingLeft();
    	int pright = getPaddingRight();
		// For example, width 500 with 10 px padding on each side gives 480; scale 0.5 places left
		// at 240 plus the offset share.
		int available = width - pleft - pright;
		
		int intrinsicWidth = d.getIntrinsicWidth();
		int intrinsicHeight = d.getIntrinsicHeight();
		int scaledWidthPos = (int) (scale * available);
		// Rounds up here, while the bookmark and max-time cursors use round; at scale 0.5 with an
		// offset of 3, this gives 2 here and 2 there, but at 0.3 it gives 1 here and 1 there.
		int scaledMarginPos = (int) Math.ceil(scale * correctionOffset);
		int left = scaledWidthPos + scaledMarginPos;
		int top = markGap;

		d.setBounds(left, top, left + intrinsicWidth, top + intrinsicHeight);
	}
	
	/**
	 * 북마크 위치 재설정
	 */
	private void setBookmarkCurPos(Drawable d, float scale) {
		int width = getWidth();
    	int pleft = getPaddingLeft();
    	int pright = getPaddingRight();
		int available = width - pleft - pright;
		
		int intrinsicWidth = d.getIntrinsicWidth();
		int intrinsicHeight = d.getIntrinsicHeight();
		int scaledWidthPos = (int) (scale * available);
		int scaledMarginPos = Math.round(scale * correctionOffset);
		int left = scaledWidthPos + scaledMarginPos;
		
		// Bookmarks sit markGap above the bar, and repeat cursors sit markGap below it.
		int top = -markGap;
		d.setBounds(left, top, left + intrinsicWidth, top + intrinsicHeight);
	}
	
	/**
	 * Max Time 위치 재설정
	 */
	private void setMaxTimeCurPos(Drawable d, float scale) {
		int width = getWidth();
    	int pleft = getPaddingLeft();
    	int pright = getPaddingRight();
		int available = width - pleft - pright;

		int intrinsicWidth = d.getIntrinsicWidth();
		int intrinsicHeight = d.getIntrinsicHeight();
		int scaledWidthPos = (int) (scale * available);
		int scaledMarginPos = Math.round(scale * correctionOffset);
		int left = scaledWidthPos + scaledMarginPos;
		
		int top = 0;
		d.setBounds(left, top, left + intrinsicWidth, top + intrinsicHeight);
	}
	
	/**
	 * 반복구간 시작점 설정
	 */
	private void setRepeatStartCur() {
		int max = getMax();
		int progress = getProgress();
		float scale = max > 0 ? progress / (float)max : 0f;
		progressRepeatStart = progress;
		setRepeatCursor(startCur, scale); ////s cursor(Repeat Start)
		// Toggles rather than sets; the caller reaches this only while the cursor is hidden, so in
		// practice it turns it on.
		isViewStartCur = !isViewStartCur;
		invalidate();
	}
	
	/**
	 * 반복구간 끝점 설정
	 */
	private void setRepeatEndCur() {
		int max = getMax();
		int progress = getProgress();
		float scale = max > 0 ? progress / (float)max : 0f;
		progressRepeatEnd = progress;
		setRepeatCursor(endCur, scale); //e cursor(Repeat End)
		isViewEndCur = !isViewEndCur;
		invalidate();
	}
	
	/**
	 * 마지막 시청 시간 설정 or 업데이트
	 */
	public void setMaxTimeCur(long progress) {
		// progress must use the same units as getMax(), and scale is progress/max.
		int max = getMax();
		float scale = max > 0 ? progress / (float)max : 0f;
		progressMaxTime = progress;
		setMaxTimeCurPos(maxTimeCur, scale); // max time cursor
		isMaxTimeCur = true;
		invalidate();
	}

	public void renewMaxTimeCur(int milli) {

		int max = getMax();

		// Unlike setMaxTimeCur, this moves the cursor without making it visible.
		float scale = max > 0 ? milli / (float)max : 0f;

		progressMaxTime = milli;

		setMaxTimeCurPos(maxTimeCur, scale); // max time cursor
		invalidate();
	}


	public void unsetMaxTimeCur() {
		// Since isMaxTimeCur is false, repaintCursor never uses the value -1.
		progressMaxTime = -1;
		isMaxTimeCur = false;
		invalidate();
	}
	

    /**
     * 선형구간 설정
     * 
     * CASE 1. 선형 시작점 셋팅 X -> 선형 시작점 설정
     * CASE 2. 선형 끝점 셋팅 X -> 유효성 체크 후 선형 끝점 지정
     * CASE 3. 반복 시작/끝 점 저장 -> 구간 반복 기능 해제 (셋팅 리셋)
     *
     * 기능 해제 동작 순서 : 00:00 - 구간 반복 시작 - 구간 반복 종료 - 00:00
     */
    public int setRepeatSection(long repeatStartApi) {
    	// Each call moves one step: start, then end, then cancel.
    	if (isViewStartCur == false) {
    		repeatStart = repeatStartApi; // 반복 구간 실제 시작 지점 설정
    		setRepeatStartCur(); // 구간 반복 시작점 설정
    		return RESULT_CODE_STATE_SET_REPEAT_START;
    		
    	} else if (isViewEndCur == true) {
    		cancelRepeatSection();
    		return RESULT_CODE_STATE_SET_NONE;
    		
    	} else if(repeatStart > (repeatStartApi - MIN_REPEAT_DURATION)) {
    		if(repeatStart > repeatStartApi) {
        		return RESULT_CODE_EARLY_START_POSITION;
        	}
    		return RESULT_CODE_TOO_SHORT_DURATION;
    		
    	} else {
    		setRepeatEndCur(); // 구간 반복 종료점 설정
            return RESULT_CODE_STATE_SET_REPEAT_COMPLETE;
    	}
    }

	/**
	 * 반복구간초기화: 선형 시작 -> 선형 끝 -> 초기화
	 */
	private void cancelRepeatSection() {
		isViewStartCur = false;
		isViewEndCur = false;
		repeatStart = 0;
		invalidate();
	}

	/**
	 * seekbar 에 북마크 커서 추가 (time: 초)
	 */
	public void addDrawBookmark2(Context c, int time) {
		
		// Converts seconds to ms to match the progress units; the int overflows above about
		// 2147483 s.
		time = time * 1000;
		
		int max = getMax();
		float scale = max > 0 ? time / (float)max : 0f;
		
		Drawable drawable = ContextCompat.getDrawable(c, R.drawable.p_marker_w_s);
		setBookmarkCurPos(drawable, scale);
		
		SeekBarBMData seekData = new SeekBarBMData(drawable, time);
		boomarkList.add(seekData);
		
		invalidate();
	}
	
	/**
	 * seekbar 북마크 커서 삭제 (time: 초)
	 */
	public void removeDrawBookmark2(int time) {
		time = time * 1000;
		
		for (int i = 0; i < boomarkList.size(); i++) {
			SeekBarBMData seekData = boomarkList.get(i);
			// Removes only the first bookmark whose time matches, so duplicates need repeated
			// calls.
			if (seekData.time == time) {
				boomarkList.remove(i);
				break;
			}
		}
		invalidate();
	}

    /**
     * 북마크, 구간여부, 커서 모두 리셋
     */
    public void resetSeekBar() {

		// repeatStart is not reset here, but the next setRepeatSection overwrites it because the
		// start cursor is off.
		boomarkList.clear();
		isViewStartCur = false;
        isViewEndCur = false;
        isMaxTimeCur = false;

		progressRepeatStart = 0;
		progressRepeatEnd = 0;
		progressMaxTime = 0;
        
        invalidate();
	}
}
