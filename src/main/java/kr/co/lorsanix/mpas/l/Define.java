/*
 * Declares an interface with no members.
 */
package kr.co.lorsanix.mpas.l;

public interface Define {
}
