/*
 * Empty class whose Class object is the shared lock for all the database code in this package.
 */
package kr.ixtevio.lib.zoneplayer.service.database8;

public class DB8Lock {
}
