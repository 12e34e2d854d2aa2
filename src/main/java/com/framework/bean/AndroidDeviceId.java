/*
 * Collects device identifiers and build information into public string fields, which stay null
 * until init runs. init reads the IMEI and SIM serial through the telephony service from
 * AndroidKit, ANDROID_ID through AndroidKit's content resolver, the hardware serial, and then the
 * Build constants. Each group runs in its own try block, so an exception only prints a stack trace
 * and leaves that group's fields null while later groups still run. Inside the Build group, one
 * throwing read leaves the fields after it null.
 */
package com.framework.bean;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.framework.util.AndroidKit;

public class AndroidDeviceId {
	public String DeviceId;
	public String Sim_Serial_Number;
	public String ANDROID_ID;
	public String Installtion_ID;
	public String SerialNumber;
	
	//Build 编译信息
	public String BId;
	public String board;
	public String BRAND;
	public String TAGS;
	public String CPU_ABI;
	public String TYPE;
	public String BDEVICE;
	public String USER;
	public String DISPLAY;
	public String MODEL;
	public String MANUFACTURER;
	public String PRODUCT;
	public String HOST;
	
	public void init(){
		//imei号码  兼容处理
		try {
			TelephonyManager tm = (TelephonyManager) AndroidKit.getSystemService(Context.TELEPHONY_SERVICE);
			DeviceId = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//sim卡序列号  兼容处理
		try {
			TelephonyManager tm = (TelephonyManager) AndroidKit.getSystemService(Context.TELEPHONY_SERVICE);
			Sim_Serial_Number = tm.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//ANDROID_ID
		try {
			ANDROID_ID = Settings.System.getString(AndroidKit.getContentResolver(), Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//设备序列号
		try {
			SerialNumber = Build.SERIAL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//编译信息
		try {
			board 			= Build.BOARD;
			BRAND 			= Build.BRAND;
			CPU_ABI 		= Build.CPU_ABI;
			BDEVICE 		= Build.DEVICE;
			DISPLAY			= Build.DISPLAY;
			HOST 			= Build.HOST;
			BId 			= Build.ID;
			MANUFACTURER 	= Build.MANUFACTURER;
			MODEL 			= Build.MODEL;
			PRODUCT			= Build.PRODUCT;
			TAGS 			= Build.TAGS;
			TYPE 			= Build.TYPE;
			USER 			= Build.USER;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
