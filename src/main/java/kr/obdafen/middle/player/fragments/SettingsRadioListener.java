/*
 * Routes radio group changes from SettingsFragment. Selector 0 goes to onPrimaryRadioChanged and
 * any other value goes to onSecondaryRadioChanged, each receiving the group and the checked id.
 */
package kr.obdafen.middle.player.fragments;

import android.widget.RadioGroup;

/**
 *  SettingFragment Radio Listener
 */
public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final int selector;
    public final SettingsFragment fragment;

    public SettingsRadioListener(final SettingsFragment fragment, final int selector) {
        super();
        this.selector = selector;
        this.fragment = fragment;
    }


    @Override
    public final void onCheckedChanged(final RadioGroup radioGroup, final int id) {
        switch (selector) {
            case 0:
                SettingsFragment.onPrimaryRadioChanged(fragment, radioGroup, id);
                break;

            default:
                SettingsFragment.onSecondaryRadioChanged(fragment, radioGroup, id);
                break;
        }

    }

}
