package kr.ixtevio.lib.zoneplayer.service.database.v4;

/**
 * Marks the classes of one contents-database version; declares no members.
 */
public interface CDD4 {
}
