/*
 * Empty marker interface; declares no methods for implementers.
 */
package kr.obdafen.middle.player.zoneplayer.settings;

public interface ClientSettings {
}
