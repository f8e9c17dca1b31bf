/*
 * Declares one query returning an action width as a float.
 */
package kr.ixtevio.lib.widgets.itemtouchhelper;

public interface Extension {
	
	float getActionWidth();

}
