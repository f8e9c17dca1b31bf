/*
 * Runs one of three settings operations on a fragment, chosen by an integer code, so the work can
 * be handed off as a plain Runnable.
 */
package kr.obdafen.middle.player.fragments;

public final class SettingsTaskRunnable
        implements Runnable {
    public final int action;
    public final SettingsFragment fragment;

    public SettingsTaskRunnable(SettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Code 0 picks the primary action and 1 the secondary; any other value, such as 2 or -1,
        // falls to the default action.
        switch (action) {
            default:
                SettingsFragment.performDefaultAction
                        (fragment);
                break;
            case 0:
                SettingsFragment.performPrimaryAction
                        (fragment);
                break;
            case 1:
                SettingsFragment.performSecondaryAction
                        (fragment);
                break;
        }
    }
}
