/*
 * Callback that TaskWorker implements so a TaskDownloader can report it has started running.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.work;

public interface TaskWorkerInterface
{
    boolean onRunningDownloader(TaskDownloader downloader);
}
