package kr.ixtevio.lib.zoneplayer.interfaces;

/**
 * Marks the app's table helpers (DBHelper and its tables); declares no members.
 */
public interface DBInterface {
}
