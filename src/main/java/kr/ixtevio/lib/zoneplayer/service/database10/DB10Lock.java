/*
 * Declares an empty public class with no fields or methods of its own.
 */
package kr.ixtevio.lib.zoneplayer.service.database10;

public class DB10Lock {
}
