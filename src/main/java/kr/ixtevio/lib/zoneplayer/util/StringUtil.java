/*
 * Empty subclass of StringUtils that adds nothing to what it inherits.
 */
package kr.ixtevio.lib.zoneplayer.util;

import app.core.StringUtils;

public class StringUtil extends StringUtils {

}
