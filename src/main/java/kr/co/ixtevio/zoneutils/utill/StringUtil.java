/*
 * Null-tolerant string helpers that treat null, whitespace-only text and the literal text "null"
 * as blank. For most such inputs they return a default instead of throwing.
 */
package kr.co.ixtevio.zoneutils.utill;

public class StringUtil {
    public StringUtil() {

    }
    public static boolean equals(String para1, String para2) {
        boolean rtn = false;
        if( para1 == null && para2 == null ) {
            rtn = true;
        }
        else if( para1 != null && para2 != null ) {
            // Both sides are trimmed before comparing, so equals(" a ", "a") is true. Two nulls
            // are equal; a single null is not.
            rtn = (para1.trim().compareTo( para2.trim() ) == 0) ? true : false;
        }
        return rtn;
    }
    public static boolean isBlank(String para1) {
        boolean rtn = false;
        if(	para1 == null || para1.trim().length() < 1 ) {
            rtn = true;
        }
        // The literal "null" counts as blank only when it is exactly those four letters, so " null
        // " is not blank.
        if(para1 != null && para1.equals("null")){
            rtn=true;
        }


        return rtn;
    }
    public static boolean isNotBlank(String para1) {
        boolean rtn = false;
        if(	para1 != null && para1.trim().length() > 0 ) {
            rtn = true;
        }
        if(para1 != null && para1.equals("null")){
            rtn=false;
        }
        return rtn;
    }
    public static boolean contains(String para1, String para2) {
        boolean rtn = false;
        // If either side is blank, including "null", the result is false without testing the
        // strings.
        if( isNotBlank( para1 ) && isNotBlank( para2 ) ) {
            rtn = (para1.contains( para2 )) ? true : false;
        }
        return rtn;
    }
    public static boolean startsWith(String para1, String para2) {
        boolean rtn = false;
        if( isNotBlank( para1 ) && isNotBlank( para2 ) ) {
            rtn = (para1.startsWith( para2 )) ? true : false;
        }
        return rtn;
    }
    public static boolean endsWith(String para1, String para2) {
        boolean rtn = false;
        if( isNotBlank( para1 ) && isNotBlank( para2 ) ) {
            rtn = (para1.endsWith( para2 )) ? true : false;
        }
        return rtn;
    }
    public static String lowerCase(String para) {
        String rtn = "";
        // A blank input, including "null", gives the empty string, not null.
        if( isNotBlank( para ) ) {
            rtn = para.toLowerCase();
        }
        return rtn;
    }
    public static String replaceChars(String para1, String para2, String para3) {
        String rtn = "";
        if( isNotBlank( para1 ) ) {
            rtn = para1.replace( para2, para3 );
        }
        return rtn;
    }
    public static String getExtension(String para1) {
        String rtn = "";
        // para1 must not be null. With no dot, lastIndexOf gives -1, so the whole string comes
        // back: "readme" gives "readme", "a.tar.gz" gives "gz", and "a." gives "", which becomes
        // null.
        rtn = para1.substring( para1.lastIndexOf(".")+1, para1.length() );
        if( isBlank( rtn ) ) {
            rtn = null;
        }

        return rtn;
    }
    public static String substringBeforeLast(String para1, String para2) {
        String rtn = para1;
        // A blank separator or a blank input returns the input unchanged, and so does a separator
        // that is not found. Otherwise "a/b/c" with "/" gives "a/b".
        if( isBlank( para2 ) ) {
            rtn = para1;
        }
        else if( isNotBlank( para1 ) ) {
            int idx = para1.lastIndexOf(para2);
            if ( idx > -1 ) {
                rtn = para1.substring( 0, idx );
            }
        }
        return rtn;
    }
    public static String removeEnd(String para1, String para2) {
        // Blank input gives ""; a string without the suffix comes back unchanged.
        String rtn = "";
        if( isNotBlank( para1 ) && isNotBlank( para2 ) ) {
            if( endsWith( para1, para2 ) ) {
                rtn = para1.substring( 0, para1.length()-para2.length() );
            }
            else {
                rtn = para1;
            }
        }
        return rtn;
    }
    public static String substringBeforeLast(String para1, String... para2) {

        String rtn = para1;
        int len = para2.length;

        // Separators are tried in order, and the first whose result differs from the input wins:
        // ("x.y_z", "-", "_") gives "x.y". The difference test uses the trimming equals. With no
        // separators, the input comes back.
        for (int i = 0; i < len; i++) {
            rtn = substringBeforeLast(para1, para2[i]);
            if (!equals(rtn, para1)) break;
        }
        return rtn;
    }
    public static String substringAfterLast(String para1, String para2) {
        String rtn = null;

        // A blank separator gives "". A blank input or a separator that is not found gives null.
        // "a/b/c" with "/" gives "c".
        if (isBlank(para2)) rtn = "";
        else if (isNotBlank(para1)) {
            int idx = para1.lastIndexOf(para2);

            if (idx > -1) rtn = para1.substring(idx + para2.length());
        }

        return rtn;
    }
}
