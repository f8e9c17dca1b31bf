/*
 * Holds a study-time counter and a maximum time in milliseconds, which SeekMod clamps seeks to
 * while the limit is enabled.
 */
package kr.ixtevio.lib.zoneplayer.service.player.mod;

import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;

import app.core.StringUtils;

public class StudyMod extends CompatMod {

    private long mStudyTime;
    private long mMaxTime;
    private boolean _isUseMaxTime;

    public StudyMod(DogPlayer player) {
        super(player);
    }

    public synchronized void setStudyTime(long millisecondTime) {
        mStudyTime = millisecondTime;
    }

    public synchronized long getStudyTime() {
        return mStudyTime;
    }

    /**
     * A blank or non-numeric string gives 0.
     */
    public synchronized void setStudyTime(String millisecondTime) {
        if (StringUtils.isNotBlank(millisecondTime)) {
            try {
                mStudyTime = Long.parseLong(millisecondTime);
            } catch (NumberFormatException e) {
                mStudyTime = 0;
            }
        } else {
            mStudyTime = 0;
        }
    }

    /**
     * Only raises the value: after 30000, a call with 20000 leaves 30000.
     */
    public synchronized void setMaxTime2(long millisecondTime) {
        if (mMaxTime < millisecondTime) {
            mMaxTime = millisecondTime;
        }
    }

    public synchronized long getMaxTime() {
        return mMaxTime;
    }

    public synchronized void addStudyTime() {
        mStudyTime++;
    }

    private synchronized void setIsUseMaxTime(boolean isUse) {
        _isUseMaxTime = isUse;
    }

    public synchronized boolean isUseMaxTime() {
        return _isUseMaxTime;
    }

    public synchronized void enableMaxTime(String second) {
        setIsUseMaxTime(true);
        try {
            // The argument is in seconds, so "90" gives 90000 ms. If it does not parse,
            // setMaxTime2(0) leaves the current value, but the limit is still enabled.
            setMaxTime2(Long.parseLong(second) * 1000L);
        } catch (NumberFormatException e) {
            setMaxTime2(0L);
        }
    }

    public synchronized void disableMaxTime() {
        setIsUseMaxTime(false);
    }

    @Override
    public synchronized void initVariable() {
        mMaxTime = 0;
    }
}
