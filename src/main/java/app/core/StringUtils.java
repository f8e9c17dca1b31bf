/*
 * Null-tolerant string helpers built on one blank rule in isNotBlank. The predicates return false,
 * and lowerCase, removeEnd and replaceChars return an empty string, when an input is blank,
 * instead of throwing.
 */
package app.core;

public abstract class StringUtils
{
	public static boolean contains(String str, String param)
	{
		return isNotBlank(str) && isNotBlank(param) && str.contains(param);
	}

	public static boolean endsWith(String str, String suffix)
	{
		return isNotBlank(str) && isNotBlank(suffix) && str.endsWith(suffix);
	}

	public static boolean equals(String s1, String s2)
	{
		// Compares after trimming, so " a " equals "a"; null equals only null.
		return (s1 == null && s2 == null) || (s1 != null && s2 != null && s1.trim().equals(s2.trim()));
	}

	public static String getExtension(String str)
	{
		// With no dot, lastIndexOf gives -1 and the whole string is returned. A trailing dot
		// leaves an empty result, which becomes null. A null str throws.
		String ext = str.substring(str.lastIndexOf(".") + 1, str.length());
		if(isBlank(ext))
		{
			return null;
		}
		return ext;
	}

	public static boolean isBlank(String str)
	{
		return !isNotBlank(str);
	}

	public static boolean isNotBlank(String str)
	{
		// Null, whitespace-only text and the literal text "null" all count as blank.
		return str != null && str.trim().length() > 0 && !str.equals("null");
	}

	public static String lowerCase(String str)
	{
		return isNotBlank(str) ? str.toLowerCase() : "";
	}

	public static String removeEnd(String str, String remove)
	{
		// Blank input gives ""; a string without the suffix comes back unchanged.
		return isNotBlank(str) && isNotBlank(remove) ? (endsWith(str, remove) ? str.substring(0, str.length() - remove.length()) : str) : "";
	}

	public static String replaceChars(String str, String searchChars, String replaceChars)
	{
		return isNotBlank(str) ? str.replace(searchChars, replaceChars) : "";
	}

	public static boolean startsWith(String str, String prefix)
	{
		return isNotBlank(str) && isNotBlank(prefix) && str.startsWith(prefix);
	}

	/**
	 * A blank separator gives "", but a blank str or a separator that is not found gives null.
	 * Example: ("a/b/c", "/") gives "c".
	 */
	public static String substringAfterLast(String str, String separator)
	{
		if(isBlank(separator))
		{
			return "";
		}
		if(isNotBlank(str))
		{
			int pos = str.lastIndexOf(separator);
			if(pos > -1)
			{
				return str.substring(pos + separator.length());
			}
		}
		return null;
	}

	/**
	 * Returns str unchanged when the separator is blank or not found. Example: ("a.b.c", ".")
	 * gives "a.b".
	 */
	public static String substringBeforeLast(String str, String separator)
	{
		if(isBlank(separator))
		{
			return str;
		}

		if(isNotBlank(str))
		{
			int pos = str.lastIndexOf(separator);
			if(pos > -1)
			{
				return str.substring(0, pos);
			}
		}
		return str;
	}

	/**
	 * Tries each separator in order against the original str and returns the first result that
	 * differs from it after trimming; if none applies, str comes back. Example: ("a/b.c", ":",
	 * "/") gives "a".
	 */
	public static String substringBeforeLast(String str, String... separators)
	{
		String temp = str;
		for(String separator : separators)
		{
			temp = substringBeforeLast(str, separator);
			if(!equals(temp, str))
			{
				break;
			}
		}
		return temp;
	}
}
