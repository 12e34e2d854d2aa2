/*
 * Response cache name and 8 MiB size constants, plus a DEBUG flag that is not final.
 */
package com.framework.config;

public class Config {

    public static final String RESPONSE_CACHE = "responsecache";

    //缓存至文件大小，单位byte
    public static final int RESPONSE_CACHE_SIZE = 8 * 1024 * 1024;//8M

    public static boolean DEBUG = false;
}
