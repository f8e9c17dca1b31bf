package kr.ixtevio.lib.zoneplayer.service.intent.interfaces;

/**
 * Marker for the app's entry points (splash, intro, push service); it declares no members.
 */
public interface AppInterface {
}
