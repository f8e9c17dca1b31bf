package kr.ixtevio.lib.zoneplayer.gui.download.v4;

import java.util.function.IntPredicate;

import kr.ixtevio.lib.zoneplayer.subtitles.SubtitlesFileManager;

/**
 * Selector 0 accepts ASCII-printable code points; any other value accepts non-ASCII ones.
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
                return DownloadService4Com.isAsciiPrintable(i);
            default:
                return SubtitlesFileManager.isNonAscii(i);
        }
    }

}
