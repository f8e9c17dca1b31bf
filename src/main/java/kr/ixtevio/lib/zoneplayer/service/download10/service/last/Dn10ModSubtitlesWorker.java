package kr.ixtevio.lib.zoneplayer.service.download10.service.last;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.service.Download10Mod;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskDownloader;

/**
 * Forks one subtitle unit worker per entry that has a URL, then puts back a copy of the subtitle
 * list taken beforehand, keeping only the entries the unit workers left in the list.
 */
public class Dn10ModSubtitlesWorker extends Download10Mod {

    public Dn10ModSubtitlesWorker(@NonNull TaskDownloader worker) {
        super(worker);
    }

    @Override
    public void close() {

    }

    @Override
    public Download10Result fork() {
        Download10Result result = super.fork();
        if (isFail(result)) return result;

        /** 자막 */
        ArrayList<SubtitlesData> backupSubtitles = new ArrayList<>(rd.arrayListSubtitles);

        // Walks the list from the last index down, so the index passed to each unit worker still
        // points at the same entry if a unit worker removes its own element.
        for (int i = rd.arrayListSubtitles.size()-1; i >= 0; i--) {
            result = isStopped();
            if (isFail(result)) return result;

            SubtitlesData subtitlesData = rd.arrayListSubtitles.get(i);

            if (subtitlesData == null) continue;

            if (subtitlesData.subtitlesURL == null || subtitlesData.subtitlesURL.isEmpty()) continue;

            // The unit worker's result is ignored; one failed subtitle never stops the others or
            // fails this step.
            new Dn10ModSubtitleUnitWorker(this.worker, i, subtitlesData).fork();
        }

        /** 자막 */
        backupSubtitles.retainAll(rd.arrayListSubtitles);
        rd.arrayListSubtitles = new ArrayList<>(backupSubtitles);

        return ok();
    }
}
