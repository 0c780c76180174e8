/*
 * Decodes bytes as UTF-8, returning null for null input; malformed bytes become the replacement
 * character.
 */
package fr.ixsator.android_v3.tool;

import java.io.UnsupportedEncodingException;

public class Utf8Utils {
    public static String bytesToString(byte[] bytes) throws UnsupportedEncodingException {
        String rt = null;
        if(bytes != null)
            rt = new String(bytes, "UTF-8");
        return rt;
    }
}
