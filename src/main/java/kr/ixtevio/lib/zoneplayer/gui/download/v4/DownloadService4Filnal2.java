/*
 * Declares an empty public class in the download package, without members.
 */
package kr.ixtevio.lib.zoneplayer.gui.download.v4;

public class DownloadService4Filnal2 {
}
