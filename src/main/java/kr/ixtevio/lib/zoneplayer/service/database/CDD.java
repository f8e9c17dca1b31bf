package kr.ixtevio.lib.zoneplayer.service.database;

/**
 * Marks the classes of one contents-database version; declares no members.
 */
public interface CDD {
}
