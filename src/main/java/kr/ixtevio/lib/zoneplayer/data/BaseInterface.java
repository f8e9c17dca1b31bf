package kr.ixtevio.lib.zoneplayer.data;

/**
 * Marker for the library's screens, dialogs and data helpers; it declares no members.
 */
public interface BaseInterface {
}
