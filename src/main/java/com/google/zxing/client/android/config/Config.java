/*
 * Global debug switch, off by default and settable at runtime.
 */
package com.google.zxing.client.android.config;

public class Config {
	
	public static boolean DEBUG = false;
	
}
