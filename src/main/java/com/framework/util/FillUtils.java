package com.framework.util;

/**
 * String padding.
 */
public class FillUtils {

    /**
     * Pads str on the right with spaces up to length characters.
     */
    public static String spaceFill(String str, int length) {
        // A longer str comes back unchanged, not cut; a null str throws.
        StringBuilder sb = new StringBuilder(str);
        while (sb.length() < length) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
