/*
 * Runs one of two HomeFragment steps, chosen by execCode. Code 0 treats value as a HomeFragment
 * and starts its allowed-URL fetch, and any other code treats value as a List and stores it. The
 * value must match the type its code expects.
 */
package kr.obdafen.middle.player.fragments;

import java.util.List;

/**
 * 접근 허용 Url 가져온후 Rannable 처리용
 */
public final class AllowUrlRunnable implements Runnable {

    public final int execCode;
    public final Object value;

    public AllowUrlRunnable(int code, Object value) {
        this.execCode = code;
        this.value = value;
    }


    @Override
    public final void run() {

        switch (execCode) {
            case 0:
                HomeFragment.runFetchAllowUrls((HomeFragment) value);
                break;
            default:
                // The raw cast throws ClassCastException if value is not a List.
                HomeFragment.applyAllowUrls((List) value);
                break;

        }
    }
}
