package kr.ixtevio.lib.zoneplayer.gui.download;

/**
 * Marks the classes that take part in a download (service, box screen, intent parsers). Its
 * implementers name no member of it.
 */
public interface DownloadInterface {
}
