package kr.ixtevio.lib.zoneplayer.gui.download.v4;

import java.util.function.IntPredicate;

import kr.ixtevio.lib.zoneplayer.subtitles.SubtitlesFileManager;

/**
 * Both selectors accept non-ASCII code points: 0 by DownloadService4Com's check, any other value by
 * SubtitlesFileManager's.
 */
public final class SelectorIntPredicate implements IntPredicate
{
    public final int selector;

    public SelectorIntPredicate(final int selector)
    {
        this.selector = selector;
    }

    @Override
    public final boolean test(final int i)
    {
        switch (selector)
        {
            case 0:
                return DownloadService4Com.isNonAsciiCodePoint(i);
            default:
                return SubtitlesFileManager.isNonAscii(i);
        }
    }

}
