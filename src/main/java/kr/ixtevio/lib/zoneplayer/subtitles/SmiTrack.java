/*
 * Loads a SAMI subtitle file into an ordered list of timed cues. It then answers media-time
 * callbacks by handing the cue for the current position to the time provider's onData. Times reach
 * a handler as messages: playback ticks are throttled and delayed, while seeks are sent at once. A
 * binary search picks the cue, shifted by a fixed lookahead plus a user correction. The time
 * provider must be set through setTimeProvider before a parse completes, because both initialize
 * variants finish with onPrepared on it.
 */
package kr.ixtevio.lib.zoneplayer.subtitles;

import android.os.Bundle;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.WeakHandler;

import app.core.StringUtils;

public class SmiTrack implements MediaTimeProvider.OnMediaTimeListener
{
    /**
     * Used twice: as the handler delay in milliseconds for tick messages, and as a lookahead added
     * to every lookup time in getSyncData.
     */
    public static final long SYNC_CORRECTION = 500;
    
    private final static String KEY_SYNC_TIME = "time";
    final private static int MSG_TIME = 1001;
    final private static int MSG_SEEK = 1002;
    
    /**
     * Cues in file order; the search assumes their start times ascend.
     */
    private ArrayList<SmiData> listSmi = new ArrayList<SmiData>();
    private TrackHandler handler = new TrackHandler(this);
    /**
     * True while one tick message is queued; onTimedEvent ignores further ticks until the handler
     * clears it.
     */
    private boolean mReservedSyncData;
    /**
     * Set true as soon as the subtitle file is a readable file, even if opening or parsing later
     * stops early.
     */
    private boolean mUseSmi;
    /**
     * Last index returned by getSyncIndex; starting at -1 means the first match is always
     * reported.
     */
    private int mLastSmiIndex = -1;
    /**
     * Signed offset added to each lookup time; with a value of 1000, an event at 4000 looks up
     * 4000 + 500 + 1000 = 5500.
     */
    private int mCorrection;
    private MediaTimeProvider mTimeProvider;
    
    public static class TrackHandler extends WeakHandler<SmiTrack>
    {
        public TrackHandler(SmiTrack owner)
        {
            super(owner);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            SmiTrack track = getOwner();
            SmiData syncData = null;
            switch(msg.what)
            {
                // A null cue (no list, no match, or same cue as last time) sends nothing to the
                // provider.
                case MSG_TIME:
                    if(track.mTimeProvider != null)
                    {
                        syncData = track.getSyncData(msg.getData().getLong(KEY_SYNC_TIME));
                        if(syncData != null)
                        {
                            track.mTimeProvider.onData(syncData);
                        }
                    }
                    
                    // we used the time
                    track.mReservedSyncData = false;
                    break;
                // Seeks do not touch the reservation flag, so a pending tick still runs after
                // them.
                case MSG_SEEK:
                    if(track.mTimeProvider != null)
                    {
                        syncData = track.getSyncData(msg.getData().getLong(KEY_SYNC_TIME));
                        if(syncData != null)
                        {
                            track.mTimeProvider.onData(syncData);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Drops queued lookups and detaches the provider, so no cue is delivered after stopping.
     */
    @Override
    public void onStop()
    {
        if(handler != null)
        {
            handler.removeMessages(MSG_TIME);
            handler.removeMessages(MSG_SEEK);
            mReservedSyncData = false;
        }
        
        if(mTimeProvider != null)
        {
            mTimeProvider = null;
        }
    }
    
    @Override
    public void initialize(ArrayList<SubtitlesData> listSubs)
    {
        // NOTE: Not Use
    }

    @Override
    public void initialize(String mediaPath, String encType)
    {
        if (mediaPath == null)
            return;
        
        if(mediaPath.startsWith("file://"))
        {
            mediaPath = mediaPath.substring(7, mediaPath.length());
        }

        File simFile = null;
        String smiPath = null;
        String decodePath = null;
        
        try
        {
            // Percent escapes are decoded here, so "%20" and "+" both become spaces in the path
            // that is opened.
            decodePath = URLDecoder.decode(mediaPath, "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        if(decodePath != null)
        {
            // Replaces the text after the last dot, e.g. "/sdcard/a.mp4" gives "/sdcard/a.smi".
            smiPath = decodePath.substring(0, decodePath.lastIndexOf(".")) + ".smi";
        }
        
        if(smiPath != null)
        {
            simFile = new File(smiPath);
        }
        
        if(simFile == null || simFile.isFile() == false || simFile.canRead() == false)
        {
            mUseSmi = false;
            return;
        }
        
        mUseSmi = true;
        
        BufferedReader in = null;
        try
        {
            // Charset order: explicit encType, then the detected encoding, then EUC-KR; an unknown
            // name falls to the catch, which retries with EUC-KR.
            if(StringUtils.isNotBlank(encType))
            {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(simFile.toString())), encType));
            }
            else
            {
                String charSet = Lib.getFileEncoding(simFile);
                if(StringUtils.isBlank(charSet))
                {
                    charSet = "EUC-KR";
                }
                
                in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(simFile.toString())), charSet));
            }
        }
        catch(UnsupportedEncodingException e1)
        {
            try
            {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(simFile.toString())), "EUC-KR"));
            }
            catch(FileNotFoundException e)
            {
                return;
                
            }
            catch(UnsupportedEncodingException e)
            {
                return;
            }
        }
        catch(FileNotFoundException e1)
        {
            return;
        }
        
        try
        {
            String str;
            boolean inSync = false;
            long lastStart = -1;
            String lastText = null;
            
            // Lines before the first SYNC tag are skipped; text lines after it are appended to the
            // open cue with no separator.
            while((str = in.readLine()) != null)
            {
                if(str.contains("<SYNC"))
                {
                    if(lastStart != -1)
                    {
                        listSmi.add(new SmiData(lastStart, lastText));
                    }
                    
                    // Takes the text between the first "=" and the first ">", e.g. "<SYNC
                    // Start=1000><P Class=KRCC>Hi" gives 1000; any other format throws
                    // NumberFormatException.
                    lastStart = Integer.parseInt(str.substring(str.indexOf("=") + 1, str.indexOf(">")));
                    lastText = str.substring(str.indexOf(">") + 1, str.length());
                    // Drops the next tag as well, leaving "Hi"; when no tag follows, indexOf is -1
                    // and the text is kept whole.
                    lastText = lastText.substring(lastText.indexOf(">") + 1, lastText.length());
                    
                    inSync = true;
                }
                else if(str.contains("</BODY>"))
                {
                    // A cue is stored only when the next SYNC or the closing BODY tag is met, so
                    // the last cue depends on "</BODY>" being present.
                    if(lastStart != -1)
                    {
                        listSmi.add(new SmiData(lastStart, lastText));
                    }
                    break;
                }
                else if(inSync)
                {
                    lastText += str;
                }
            }
            
            in.close();
        }
        catch(NumberFormatException e)
        {
            // A parse failure keeps the cues added so far and returns without calling onPrepared.
            return;
        }
        catch(IOException e)
        {
            return;
        }
        
        mTimeProvider.onPrepared(0);
    }

    @Override
    public void initialize(String mediaPath, String filePath, String encType)
    {
        if (mediaPath == null)
            return;
        
        // Reads the given filePath directly; mediaPath is only checked for null, and the fallback
        // charset here is UTF-8 instead of EUC-KR.
        File simFile = new File(filePath);
        if(simFile.isFile() == false || simFile.canRead() == false)
        {
            mUseSmi = false;
            return;
        }
        mUseSmi = true;
        
        BufferedReader in = null;
        try
        {
            if(StringUtils.isNotBlank(encType))
            {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(simFile.toString())), encType));
            }
            else
            {
                String charSet = Lib.getFileEncoding(simFile);
                if(StringUtils.isBlank(charSet))
                {
                    charSet = "UTF-8";
                }
                
                in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(simFile.toString())), charSet));
            }
        }
        catch(UnsupportedEncodingException e1)
        {
            try
            {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(simFile.toString())), "UTF-8"));
            }
            catch(FileNotFoundException e)
            {
                return;
                
            }
            catch(UnsupportedEncodingException e)
            {
                return;
            }
        }
        catch(FileNotFoundException e1)
        {
            return;
        }
        
        try
        {
            String str;
            boolean inSync = false;
            long lastStart = -1;
            String lastText = null;
            
            while((str = in.readLine()) != null)
            {
                if(str.contains("<SYNC"))
                {
                    if(lastStart != -1)
                    {
                        listSmi.add(new SmiData(lastStart, lastText));
                    }
                    
                    lastStart = Integer.parseInt(str.substring(str.indexOf("=") + 1, str.indexOf(">")));
                    lastText = str.substring(str.indexOf(">") + 1, str.length());
                    lastText = lastText.substring(lastText.indexOf(">") + 1, lastText.length());
                    
                    inSync = true;
                }
                else if(str.contains("</BODY>"))
                {
                    if(lastStart != -1)
                    {
                        listSmi.add(new SmiData(lastStart, lastText));
                    }
                    break;
                }
                else if(inSync)
                {
                    lastText += str;
                }
            }
            
            in.close();
        }
        catch(NumberFormatException e)
        {
            return;
        }
        catch(IOException e)
        {
            return;
        }
        
        mTimeProvider.onPrepared(0);
    }
    
    @Override
    public void onTimedEvent(int timer, long timeUs)
    {
    }
    
    @Override
    public void onTimedEvent(long timeUs)
    {
        // Only the first tick of each window is used; its time is read 500 ms later when the
        // message runs.
        if(mReservedSyncData == false)
        {
            // sync correction
            handler.removeMessages(MSG_TIME);

            Message msg = handler.obtainMessage(MSG_TIME);
            Bundle bundle = new Bundle();
            bundle.putLong(KEY_SYNC_TIME, timeUs);
            msg.setData(bundle);
            handler.sendMessageDelayed(msg, SYNC_CORRECTION);
            mReservedSyncData = true;
        }
    }

    /**
     * Any earlier pending seek is replaced, so only the latest position is looked up.
     */
    @Override
    public void onSeek(long whenUs)
    {
        handler.removeMessages(MSG_SEEK);
        Message msg = handler.obtainMessage(MSG_SEEK);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_SYNC_TIME, whenUs);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    private SmiData getSyncData(long timeUs)
    {
        if (listSmi.isEmpty())
        {
            return null;
        }
        // Lookup time is the event time plus the fixed lookahead plus the current correction.
        int arrIndex = getSyncIndex(timeUs + SYNC_CORRECTION + mCorrection);
        if (arrIndex > -1)
        {
            return listSmi.get(arrIndex);
        }
        
        return null;
    }
    
    /**
     * Binary search for index i with t[i] <= time < t[i+1], returning -1 when that index equals
     * the last one returned. With times [5000, 8000, 12000] and time 9000, the first middle is 1
     * and 8000 <= 9000 < 12000, so it returns 1.
     */
    private int getSyncIndex(long time)
    {
        int innerSyncIndex = -1;
        int startIndex = 0;
        int endIndex = listSmi.size();
        int middleIndex = 0;
        
        while (startIndex <= endIndex)
        {
            middleIndex = (startIndex + endIndex) / 2;
            if (middleIndex < listSmi.size() - 1)
            {
                if (listSmi.get(middleIndex).getTime() <= time && time < listSmi.get(middleIndex + 1).getTime())
                {
                    innerSyncIndex = middleIndex;
                    // Returning -1 for the same index keeps a cue from being sent again on every
                    // tick.
                    if (this.mLastSmiIndex != innerSyncIndex) // 중복 방지!!
                    {
                        mLastSmiIndex = innerSyncIndex;
                        return innerSyncIndex;
                    }
                    else
                    {
                        return -1;
                    }
                }
                else
                {
                    // When the first cue starts under 1000, any time under 1000 maps to it,
                    // bypassing the repeat check.
                    if (listSmi.get(0).getTime() < 1000 && time < 1000)
                    {
                        return 0;
                    }
                    
                    // Compares against the next cue's start rather than the middle one's to pick
                    // the half.
                    if (time > listSmi.get(middleIndex + 1).getTime())
                    {
                        startIndex = middleIndex + 1;
                    }
                    else
                    {
                        endIndex = middleIndex - 1;
                    }
                }
            }
            else
            {
                // At the last element no upper bound exists, so it is taken as the match without a
                // time check.
                innerSyncIndex = middleIndex;
                if (this.mLastSmiIndex != innerSyncIndex) // 중복 방지!
                {
                    mLastSmiIndex = innerSyncIndex;
                    return innerSyncIndex;
                }
                else
                {
                    return -1;
                }
            }
        }
        
        // Within 3000 before the first cue, index 0 is returned. With times [5000, 8000, 12000]
        // and time 2500, the loop ends with no match, and 2500 > 2000 returns 0.
        if(time > listSmi.get(0).getTime() - 3000)
        {
            return 0;
        }
        
        return -1;
    }

    /**
     * Cancels notifications on the previous provider before scheduling on the new one; passing
     * null just detaches.
     */
    public void setTimeProvider(MediaTimeProvider timeProvider, String path, String reqFormat, String reqLanguage)
    {
        if(mTimeProvider == timeProvider)
        {
            return;
        }
        
        if(mTimeProvider != null)
        {
            mTimeProvider.cancelNotifications(SmiTrack.this);
        }
        
        mTimeProvider = timeProvider;
        if(mTimeProvider != null)
        {
            timeProvider.scheduleUpdate(SmiTrack.this, path, reqFormat, reqLanguage);
        }
    }

    public boolean isUseSmi()
    {
        return mUseSmi;
    }

    public void setCorrection(int correction)
    {
        mCorrection = correction;
    }
    
    public void addCorrection(int add)
    {
        mCorrection += add;
    }
    
    public void subCorrection(int sub)
    {
        mCorrection -= sub;
    }
    
    
    public void resetCorrection()
    {
        mCorrection = 0;
    }
}
