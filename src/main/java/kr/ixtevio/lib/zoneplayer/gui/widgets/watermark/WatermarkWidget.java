/*
 * Draws a text watermark in up to nine anchor slots of a FrameLayout, laid out as a 3x3 grid from
 * top-left (0) to bottom-right (8). Configuration comes through chainable setters or from
 * WatermarkData via setWatermarkConfigure. update must then be called repeatedly, and once the
 * interval has passed it hides every slot and shows the tag again in the chosen ones. Slot choice
 * goes through fixPositions, which resets the position list to all nine slots when it is missing,
 * too short for _multi or holds duplicates. The draw then uses either the whole list or a random
 * subset of _multi entries.
 */
package kr.ixtevio.lib.zoneplayer.gui.widgets.watermark;


import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Random;

import kr.ixtevio.lib.zoneplayer.data.playerdata.WatermarkData;

public class WatermarkWidget {
    private FrameLayout layout;
    private Context context;
    private WatermarkTextView[] textViews;

    private String _tag = null;
    private String[] _tags = null;
    /**
     * Time of the last redraw in milliseconds; 0 means update has not drawn yet.
     */
    private long lastTime = 0;

    private boolean _use = false;
    private long _intervalTime = 2000;
    private int _multi = 1;
    private boolean _random = false;
    /**
     * Slot indexes from 0 to 8 to draw into; fixPositions normalizes them before each use.
     */
    private int[] _positions = null;

    private String _color = "FF0000";
    private int _fontSize = 12;
    private boolean _fontWeight = false;
    private int _rotate = 0;

    private float _alpha = 1.0f;

    public WatermarkWidget(Context context, FrameLayout layout){
        // One view per grid slot; initView and the margin setters assume exactly nine.
        this.textViews = new WatermarkTextView[9];
        this.context = context;
        this.layout = layout;
        initView();
    }

    private void initView(){
        WatermarkTextView textView = null;
        FrameLayout.LayoutParams layoutParams = null;
        for (int i = 0; i < textViews.length; i++) {
            layoutParams
                    = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textView = (textViews[i] = new WatermarkTextView(context));
            // Row is i / 3 and column is i % 3; for example, 5 is the middle row, right column.
            switch(i) {
                case 0: layoutParams.gravity = Gravity.LEFT | Gravity.TOP; break;
                case 1: layoutParams.gravity = Gravity.CENTER | Gravity.TOP; break;
                case 2: layoutParams.gravity = Gravity.RIGHT | Gravity.TOP; break;
                case 3: layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL; break;
                case 4: layoutParams.gravity = Gravity.CENTER; break;
                case 5: layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL; break;
                case 6: layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM; break;
                case 7: layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM; break;
                case 8: layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM; break;
                default: break;
            }
            textView.setLayoutParams(layoutParams);
            textView.setVisibility(View.GONE);
            layout.addView(textView);
        }
    }

    /**
     * Builds #AARRGGBB for Color.parseColor. Alpha 0.5 rounds to 128, which is hex 80, and the
     * color "#00FF00" loses its hash, giving "#8000FF00". A one-digit hex alpha such as 5 is
     * padded to 05.
     */
    public String colorString(){
        String alphaString = Integer.toString(Math.round(this._alpha * 255f), 16);
        if(alphaString.length() == 1) { alphaString = "0" + alphaString; }
        String colored = this._color == null ? "ff0000" : this._color.charAt(0) == '#' ? this._color.substring(1) : this._color;

        return "#" + alphaString + colored;
    }

    public void fixPositions(){
        if(this._positions == null || this._positions.length == 0) _positions = new int[]{ 0, 1, 2, 3, 4, 5, 6, 7, 8 };
        // For example, _multi 3 with positions {4, 8} is too short and is reset.
        if(this._positions.length < _multi) _positions = new int[]{ 0, 1, 2, 3, 4, 5, 6, 7, 8 };

        // Duplicate positions fall back to the full default set
        boolean abort = false;
        // Stops at the first repeated value; {1, 4, 1} is reset to all nine slots.
        for (int i=0; abort == false && i < _positions.length; i++){
            int value = _positions[i];
            for (int j=i+1; j < _positions.length; j++){ if(value == _positions[j]) { abort = true; break; }
            }
            if(abort) break;
        }
        if(abort) {
            this._positions = new int[]{ 0, 1, 2, 3, 4, 5, 6, 7, 8 };
        }
    }

    public void hide(){
        for (int i = 0, ii = textViews.length; i < ii; i++){
            textViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * Returns a copy of every normalized position; _multi is not applied here, so with random off
     * every listed slot is shown.
     */
    public int[] patchFix(){
        fixPositions();
        int[] result = new int[_positions.length];
        for(int i=0; i<result.length; i++) { result[i] = _positions[i]; }
        return result;
    }

    /**
     * Draws _multi distinct indexes into the position list and redraws any index already taken.
     * The loop ends because fixPositions guarantees at least _multi entries, and because
     * duplicates were removed, the chosen slots are distinct too.
     */
    public int[] patchRandom(){
        fixPositions();
        int[] result = new int[_multi];
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        boolean skip = false;
        for(int i=0, ii=_multi, indexRandom; i<ii; i++){
            while(true){
                skip = false;
                indexRandom = random.nextInt(_positions.length);
                for(int u = 0; u < i; u++) {if(result[u] == indexRandom) { skip = true; break; }}
                if(skip) continue; else break;
            }
            result[i] = _positions[indexRandom];
        }
        return result;
    }

    public WatermarkWidget setAlpha(float value){
        _alpha = value;
        return this;
    }

    public WatermarkWidget setFontWeight(boolean use){
        _fontWeight = use;
        return this;
    }

    public WatermarkWidget setIntervalTime(long time){
        // Values under 500 ms are ignored and the previous interval is kept.
        if(time >= 500) _intervalTime = time;
        return this;
    }

    public WatermarkWidget setMarginBottom(int size){
        // Bottom-row slots; their layout params are changed in place.
        int[] elemPositions = {6, 7, 8};
        FrameLayout.LayoutParams layoutParams = null;
        for(int i=0; i < elemPositions.length; i++) {
            layoutParams = (FrameLayout.LayoutParams)textViews[elemPositions[i]].getLayoutParams();
            layoutParams.bottomMargin = size;
        }
        return this;
    }

    public WatermarkWidget setMarginLeft(int size){
        // Left-column slots.
        int[] elemPositions = {0, 3, 6};
        FrameLayout.LayoutParams layoutParams = null;
        for(int i=0; i < elemPositions.length; i++) {
            layoutParams = (FrameLayout.LayoutParams)textViews[elemPositions[i]].getLayoutParams();
            layoutParams.leftMargin = size;
        }
        return this;
    }

    public WatermarkWidget setMarginRight(int size){
        // Right-column slots.
        int[] elemPositions = {2, 5, 8};
        FrameLayout.LayoutParams layoutParams = null;
        for(int i=0; i < elemPositions.length; i++) {
            layoutParams = (FrameLayout.LayoutParams)textViews[elemPositions[i]].getLayoutParams();
            layoutParams.rightMargin = size;
        }
        return this;
    }

    public WatermarkWidget setMarginTop(int size){
        // Top-row slots.
        int[] elemPositions = {0, 1, 2};
        FrameLayout.LayoutParams layoutParams = null;
        for(int i=0; i < elemPositions.length; i++) {
            layoutParams = (FrameLayout.LayoutParams)textViews[elemPositions[i]].getLayoutParams();
            layoutParams.topMargin = size;
        }
        return this;
    }

    public WatermarkWidget setMulti(int value){
        // Limited to between 1 and 9 slots.
        if(value < 1) { value = 1; } else if(value > 9) { value = 9; }
        _multi = value;
        return this;
    }

    public WatermarkWidget setPositions(int[] positions){
        _positions = positions;
        return this;
    }

    public WatermarkWidget setRandom(boolean use){
        _random = use;
        return this;
    }

    public WatermarkWidget setRotate(int degree){
        _rotate = degree;
        return this;
    }

    public void setSize(double width, double height){
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Rounded up; for example, 100.2 becomes 101.
        layoutParams.width = (int) Math.ceil(width);
        layoutParams.height = (int) Math.ceil(height);
        layout.setLayoutParams(layoutParams);
    }

    public WatermarkWidget setTag(String text){ _tag = text; return this; }

    public WatermarkWidget setTextColor(String value){
        _color = value;
        return this;
    }

    public WatermarkWidget setTextSize(int value){
        // Sizes under 6 are raised to 6, and update applies the size in sp.
        if(value < 6) value = 6;
        this._fontSize = value;
        return this;
    }

    public WatermarkWidget setUse(boolean use){ _use = use; return this; }

    public void setWatermarkConfigure(WatermarkData data){
        // A null configuration disables the watermark, and update then hides every slot.
        if(data == null) {
            _use = false;
        } else {
            // Multi is fixed at 1, so with random on one slot is drawn per tick, while with random
            // off patchFix shows all nine slots. Margins are 20 on each edge, and bold is off.
            setUse(data.use)
            .setIntervalTime(data.interval)
            .setMulti(1)
            .setPositions(new int[]{ 0, 1, 2, 3, 4, 5, 6, 7, 8 })
            .setRandom(data.random)
            .setTag(data.text)
            .setTextColor(data.color)
            .setTextSize(data.fontSize)
            .setAlpha(data.alpha)
            .setFontWeight(false)
            .setMarginTop(20)
            .setMarginRight(20)
            .setMarginBottom(20)
            .setMarginLeft(20);
        }
    }

    public void update(){
        boolean _tick = false;
        if(_use == false) {
            hide(); return;
        }

        final long nowTime = System.currentTimeMillis();
        final long lastTime = this.lastTime;

        // The first call always draws; after that, a redraw needs strictly more than the interval.
        // With 2000 ms and a draw at 10000, a call at 12000 does nothing and one at 12001 redraws.
        if(this.lastTime == 0 || (nowTime - lastTime) > _intervalTime) _tick = true; else _tick = false;
        if(_tick) {
            hide();
            int[] positions = null;
            if(_random == false) positions = patchFix(); else positions = patchRandom();
            int position;
            WatermarkTextView textView;
            for(int i=0; i<positions.length; i++){
                position = positions[i];
                // Positions outside 0 to 8 passed through setPositions are skipped.
                if(position < 0 || position >= textViews.length) continue;
                textView = textViews[position];
                // With no tag, the slots stay hidden after the hide above.
                if(_tag != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(_tag);
                    textView.setTextColor(Color.parseColor(colorString()));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, _fontSize);
                    textView.setRotate(_rotate);
                    textView.setTypeface(null, _fontWeight ? Typeface.BOLD : Typeface.NORMAL);
                }
            }
            // Recorded even when nothing was shown, so the next redraw still waits a full
            // interval.
            this.lastTime = nowTime;
        }
    }
}
