/*
 * Runs a ModSubtitleUnitWorker for each entry in rd.arrayListSubtitles that has a non-empty URL.
 * It skips null entries and null or empty URLs, and stops with false only when the service worker
 * reports a stop. Unit failures are ignored, so the method otherwise returns true.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod;

import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8Worker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.WorkerServiceImpl;

public class ModSubtitlesWorker extends ModWorker {
	public ModSubtitlesWorker(@NonNull WorkerServiceImpl service, @NonNull DownloadService8Worker serviceWorker, @NonNull DownloadItem item) {
		super(service, serviceWorker, item);
	}

	@Override
	public boolean download() {
		if (!super.download()) {return false;}
		// The loop runs from the end because a failed unit removes its own index; the lower
		// indexes still to be visited keep their positions.
		for(int i = rd.arrayListSubtitles.size() - 1; i >= 0; --i) {
			if (!serviceWorker.patchCalledInterrupted()) {return false;}
			SubtitlesData subtitlesData = rd.arrayListSubtitles.get(i);
			if (subtitlesData == null){continue;}
			String subtitlesURL = subtitlesData.subtitlesURL;
			if (subtitlesURL == null){continue;}
			if (subtitlesURL.isEmpty()){continue;}
			ModSubtitleUnitWorker ssWorker = new ModSubtitleUnitWorker(service, serviceWorker, item, i, subtitlesData);
			// The unit result is ignored; a failed subtitle only loses its list entry.
			ssWorker.download();
		}
		return true;
	}

	@Override
	public void close() {

	}
}
