package kr.ixtevio.lib.zoneplayer.service.popupplayer;

/** Size of the floating popup player: normal, large, or filling the screen width. */
public enum PopupSizeType {
	SIZE_NORMAL,
	SIZE_LARGE,
	SIZE_FILL
}
