/*
 * Returns a fresh random version-4 UUID as 36-character text.
 */
package com.framework.util;

import java.util.UUID;

public class RandomTokenUtil {
    public static String getRandomToken(){
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
}
