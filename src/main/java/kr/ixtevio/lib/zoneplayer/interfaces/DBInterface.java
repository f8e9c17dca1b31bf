package kr.ixtevio.lib.zoneplayer.interfaces;

/**
 * Marks the SQLite helpers of the LMS data (DBHelper and its tables); callers go through
 * DBHelper, which declares the operations.
 */
public interface DBInterface {
}
