package kr.ixtevio.lib.zoneplayer.interfaces;

/**
 * A subtitle language was picked: its track index and title.
 */
public interface SubtitlesLangSelectListener {
	void onSelectSubtitlesLang(int subtitlesIndex, String lang);
}
