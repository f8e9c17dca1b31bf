/*
 * Drives the subtitle overlay and its settings popup for the video player. The constructor
 * inflates the popup, binds the on/off switch, the size buttons and a language list, and finds the
 * entries that the more-menu holds. Font size flows from PlayerSettings and ConfigurationManager
 * through setFontSize, which clamps it, shows it in the popup, applies it to the overlay and
 * stores it back. The switch either defers to a registered OnSubtitlesToggleListener or itself
 * toggles the overlay and saves the choice. setSubtitlesSwitchChecked changes the switch without
 * firing either path, and callers push cue text through setSubtitleText.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod.subtitle;

import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Base2Activity;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.UiMod;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.widget.StrokeTextView;
import kr.ixtevio.lib.zoneplayer.widget.SubtitlesLangAdapter;

public class SubtitleMod extends UiMod {
    /**
     * Only stored and returned here; callers set it through setExistSubtitles.
     */
    boolean mExistSubtitles;
    protected SubtitlesLangAdapter mSubtitlesAdapter;
    protected StrokeTextView mSubtitlesTextView;
    /**
     * When set, this listener replaces the default switch handling entirely, so the overlay
     * visibility and the saved preference are then left to it.
     */
    private OnSubtitlesToggleListener externalListener;

    // Suppresses the switch listener while the switch is changed programmatically
    private boolean ignoreSwitchCallback = false;
    private View moreMenu;
    private SwitchCompat subtitlesOnOffSwitch;
    private View viewSubtitlesAbove;
    private View subtitlesView;
    TextView tvSubtitlesTitle;
    View layoutSubtitles;
    TextView valueText;
    /**
     * Current font size in dip; initView replaces the initial 12 with the stored or default size.
     */
    int valueInt = 12;
    public SubtitleMod(Base2Activity activity, View moreMenu) {
        super(activity);
        // Must be assigned before initView, which looks up the more-menu views through it.
        this.moreMenu = moreMenu;
        initView();
    }

    private void initAdapter() {
        mSubtitlesAdapter = new SubtitlesLangAdapter(activity);
        ListView listView = subtitlesView.findViewById(R.id.list_subtitles_lang);
        // The first language entry starts out selected.
        mSubtitlesAdapter.setSelectedIndex(0);
        listView.setAdapter(mSubtitlesAdapter);
    }

    private void initView() {
        mSubtitlesTextView = (StrokeTextView) findViewById(R.id.subtitles_view);
        // Inflated without a parent and handed out through getSubtitlesView.
        subtitlesView = LayoutInflater.from(activity).inflate(R.layout.popup_subtitles, null);
        subtitlesOnOffSwitch = subtitlesView.findViewById(R.id.sw_subtitles_on_off);
        // Set before the listener is attached below, so restoring the saved state does not trigger
        // a toggle.
        subtitlesOnOffSwitch.setChecked(ConfigurationManager.getUseSubtitles(activity));
        View minusButton = subtitlesView.findViewById(R.id.sw_subtitles_size_minus);
        View plusButton = subtitlesView.findViewById(R.id.sw_subtitles_size_plus);
        valueText = subtitlesView.findViewById(R.id.tv_subtitles_size_value);
        View subsizeLayout = subtitlesView.findViewById(R.id.lay_subtitles_size);
        viewSubtitlesAbove = moreMenu.findViewById(R.id.view_subtitles_above);
        layoutSubtitles = moreMenu.findViewById(R.id.layout_subtitles);
        tvSubtitlesTitle = moreMenu.findViewById(R.id.tv_subtitles_title);
        initAdapter();

        subtitlesOnOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ignoreSwitchCallback) return;

                if (externalListener != null) {
                    externalListener.onSubtitlesToggle(isChecked);
                } else {
                    if (isChecked) setVisibleSubtitleTextView(View.VISIBLE);
                    else setVisibleSubtitleTextView(View.GONE);
                    ConfigurationManager.setUseSubtitles(activity, isChecked);
                }
            }
        });
        PlayerSettings settings = PlayerSettings.instance();
        // Only the size row is hidden when this setting is off; the buttons are still wired below.
        if (!settings.getIsSubtitleSize().isSizeView) {
            subsizeLayout.setVisibility(View.GONE);
        }
        // -1 means no size yet, so the configured default is used when saving is off or the stored
        // lookup returns -1.
        int fontSize = -1;
        if (settings.getSubtitleSettings().isSaveValue) fontSize = ConfigurationManager.getFontSize(activity);
        if (fontSize == -1) fontSize = settings.getSubtitleSettings().fontSizeDefault;
        setFontSize(fontSize);
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Steps from the current value, and setFontSize clamps the result, so pressing
                // minus at the minimum leaves the size unchanged.
                setFontSize(valueInt - PlayerSettings.instance().getSubtitleSettings().fontSizeStepSize);
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                setFontSize(valueInt + PlayerSettings.instance().getSubtitleSettings().fontSizeStepSize);
            }
        });
    }

    public boolean getExistSubtitles() {
        return mExistSubtitles;
    }

    public View getLayoutSubtitles() {
        return layoutSubtitles;
    }

    public StrokeTextView getStrokeTextView() {
        return mSubtitlesTextView;
    }

    public View getSubtitlesAboveView() {
        return viewSubtitlesAbove;
    }

    public SubtitlesLangAdapter getSubtitlesAdapter() {
        return mSubtitlesAdapter;
    }

    public View getSubtitlesView() {
        return subtitlesView;
    }

    public SwitchCompat getsubtitlesOnOffSwitch() {
        return subtitlesOnOffSwitch;
    }

    public void setExistSubtitles(boolean exist) {
        mExistSubtitles = exist;
    }

    /**
     * Clamps to the range fontSizeMin to fontSizeMax; with 10 to 30, a request of 34 becomes 30.
     * It then updates the label, the overlay size in dip and the stored value, and it stores the
     * value even when isSaveValue is false.
     */
    public void setFontSize(int count) {
        SubtitleSettings settings = PlayerSettings.instance().getSubtitleSettings();
        if (count < settings.fontSizeMin) {
            count = settings.fontSizeMin;
        } else if (count > settings.fontSizeMax) {
            count = settings.fontSizeMax;
        }
        valueInt = count;
        valueText.setText(valueInt + "");
        mSubtitlesTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, valueInt);
        ConfigurationManager.setFontSize(activity, valueInt);
    }

    public void setOnSubtitlesToggleListener(OnSubtitlesToggleListener listener) {
        externalListener = listener;
    }

    public void setSubtitleText(String text) {
        if (mSubtitlesTextView != null) {
            // The cue is parsed as HTML, so tags in it render as styling.
            CharSequence spanned = Html.fromHtml(text);
            mSubtitlesTextView.setText(spanned);
        }
    }

    public void setSubtitlesSwitchChecked(boolean isChecked) {
        // The flag makes the listener return early during this change, so neither the external
        // listener nor the saved preference is touched.
        ignoreSwitchCallback = true;
        subtitlesOnOffSwitch.setChecked(isChecked);
        ignoreSwitchCallback = false;
    }

    public void setTvSubtitlesTitle(ZonePlayerData data) {
        // Shows the adapter entry at the data's subtitle index as the more-menu title.
        this.tvSubtitlesTitle.setText(this.mSubtitlesAdapter.getItem(data.subtitlesIndex));
    }

    public void setVisibleSubtitleTextView(int visible) {
        if (mSubtitlesTextView != null) {
            mSubtitlesTextView.setVisibility(visible);
        }
    }
    public interface OnSubtitlesToggleListener{
        void onSubtitlesToggle(boolean isOn);
    }
}
