/*
 * Compile-time constants for the API key, debug switch, and the response cache's name and size.
 */
package com.config;

public class Config {

    public static final String API_KEY_BAI_DU = "YOUR_BAIDU_API_KEY";
    public static final boolean DEBUG = false;


    //缓存至文件大小，单位byte
    public static final int RESPONSE_CACHE_SIZE = 8 * 1024 * 1024;
    public static final String RESPONSE_CACHE = "responsecache";




    /**
     * Throws, so even reflective construction fails.
     */
    private Config() {
        throw new IllegalStateException("Config class");
    }
}
