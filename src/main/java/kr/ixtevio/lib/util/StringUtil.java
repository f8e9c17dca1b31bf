package kr.ixtevio.lib.util;

import app.core.StringUtils;

/**
 * This package's name for the app's string helpers (app.core.StringUtils); adds no members.
 */
public class StringUtil extends StringUtils {
}
