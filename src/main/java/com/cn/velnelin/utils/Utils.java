/*
 * Static helpers for building storage paths and for reading a stored user id, network state, SIM
 * and operator details, the device id and an app id from assets. Each method fetches the system
 * services it needs per call and keeps no state, apart from the SD card flag computed at class
 * load.
 */
package com.cn.velnelin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cn.velnelin.JoyConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class Utils {

	public final static String JOY_SHARE_PERFERENCE = "joy_share";
	/**
	 * Computed once when the class loads, so a card mounted or removed later is not reflected.
	 */
	public static boolean is_exists_sdCard = false;
	static {
		is_exists_sdCard = android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState());
	}

	/**
	 * With useSd true, trims pathDir and ensures a trailing slash, for example " game/data "
	 * becomes "game/data/". With useSd false, pathDir is ignored and the internal files directory
	 * is used. The directory is created if absent, and null is returned only if an exception
	 * occurs.
	 */
	public static String getSaveDir(Context context, String pathDir,
			boolean useSd) {

		try {
			String save_dir = pathDir == null ? "" : pathDir;

			save_dir = save_dir.trim();
			// An empty or null pathDir stays empty, so no slash is added.
			if (!save_dir.equals("") && save_dir.lastIndexOf("/") != save_dir.length() - 1) {
				save_dir += "/";
			}
			if (!useSd) {
				save_dir = Environment.getDataDirectory() + "/data/"
						+ context.getApplicationContext().getPackageName()
						+ "/files/";
			}
			File file = new File(save_dir);
			if (!file.exists()) {
				file.mkdirs();
			}
			return save_dir;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Prefers "userId" from the properties file at JoyConstants.DEVICE_KEY_PATH when JoyConstants
	 * reports an SD card. It falls back to the "userId" value in the joy_share preferences, which
	 * is "" if unset.
	 */
	public static String getUid(Context con) {

		String uid = "";
		try {
			if (JoyConstants.is_exists_sdCard) {
				File unFile = new File(JoyConstants.DEVICE_KEY_PATH);
				FileInputStream fin = new FileInputStream(unFile);
				Properties pros = new Properties();
				try {
					pros.load(fin);
				} finally {
					fin.close();
				}
				uid = pros.getProperty("userId");
			}
		} catch (Exception e) {
			e.printStackTrace();
			uid = "";
		}
		if(uid == null || uid.equals("")){
			SharedPreferences joy_share = con.getSharedPreferences(
					JOY_SHARE_PERFERENCE, Context.MODE_PRIVATE);
			uid = joy_share.getString("userId", "");
		}
		return uid;
	}

	/***********************************
	 ************ 网络请求工具类 ********/

	/**
	 * 检查手机网络是否已连接
	 * 
	 * @param con
	 * @return
	 */
	public static boolean IsNetworkAvailable(Context con) {
		try {
			ConnectivityManager cm = (ConnectivityManager) con
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null != cm) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				// Needs an active network that is both connected and in the CONNECTED state.
				if ((info != null) && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
					return true;

				}
			}

		} catch (Exception e) {
			Log.v("error", e.toString());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * True exactly when getSPType returns 0, 1 or 2.
	 */
	public static boolean inMainland(Context con) {
		boolean flag = false;
		try {
			int sp = getSPType(con);
			switch (sp) {
			case 0:
			case 1:
			case 2:
				flag = true;
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Maps the SIM operator code: 46000 or 46002 give 0, 46001 gives 1, 46003 gives 2, and any
	 * other or empty code gives -1.
	 */
	public static int getSPType(Context con) {

		int ret = -1;
		TelephonyManager manager = (TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE);

		String operator = manager.getSimOperator();

		if (null != operator && operator != "") {
			if (operator.equals("46000") || operator.equals("46002")) {
				// 中国移动
				ret = 0;
			} else if (operator.equals("46001")) {
				// 中国联通
				ret = 1;
			} else if (operator.equals("46003")) {
				// 中国电信
				ret = 2;
			}
		}
		return ret;
	}

	/**
	 * 获取手机的IMEI号
	 * 
	 * @param con
	 * @return
	 */
	public static String getIMEI(Context con) {
		TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		// A null device id becomes "", so callers always get a string.
		String imei = tm.getDeviceId();
		if(imei == null){
			imei = "";
		}
		return imei;
	}
	

	  /**
	 * 获取当前应用程序的ID
	 *
	 * @param context
	 * @return
	 */
	public static String getAppId(Context context) {
		// Returns "" if cha.pro can't be read, and null if the file has no gameId key.
		String gameId = "";
		try {
			InputStream pIn = context.getAssets().open("cha.pro");
			Properties pros = new Properties();
			try {
				pros.load(pIn);
			} finally {
				pIn.close();
			}
			gameId = pros.getProperty("gameId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gameId;
	}
	

	/**
	 * 读取sim卡信息
	 * 
	 * @param con
	 * @return
	 */
	public static String readSIMCard(Context con) {

		TelephonyManager tm = (TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Builds the state word first, then fields joined with '@', using placeholder text for any
		// empty value. States outside the switch add nothing before the first '@'.
		StringBuffer sb = new StringBuffer();
		switch (tm.getSimState()) {
		case TelephonyManager.SIM_STATE_READY:
			sb.append("良好");
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			sb.append("未知状态");
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			sb.append("需要NetworkPIN解锁");
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			sb.append("需要PIN解锁");
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			sb.append("需要PUK解锁");
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
			sb.append("无卡");
			break;
		}

		if (tm.getSimSerialNumber() != null) {
			sb.append("@" + tm.getSimSerialNumber());
		} else {
			sb.append("@无法取得SIM卡号");
		}

		if (tm.getSimOperator().equals("")) {
			sb.append("@无法取得供货商代码");
		} else {
			sb.append("@" + tm.getSimOperator());
		}

		if (tm.getSimOperatorName().equals("")) {
			sb.append("@无法取得供货商");
		} else {
			sb.append("@" + tm.getSimOperatorName());
		}

		if (tm.getSimCountryIso().equals("")) {

			sb.append("@无法取得国籍");
		} else {
			sb.append("@" + tm.getSimCountryIso());
		}
		// 取出MNC
		if (tm.getNetworkOperator().equals("")) {
			sb.append("@无法取得网络运营商");
		} else {
			sb.append("@" + tm.getNetworkOperator());
		}
		if (tm.getNetworkOperatorName().equals("")) {
			sb.append("@无法取得网络运营商名称");
		} else {
			sb.append("@" + tm.getNetworkOperatorName());
		}
		if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
			sb.append("@无法取得网络类型");
		} else {
			// The network type is appended as its numeric constant.
			sb.append("@" + tm.getNetworkType());
		}
		return sb.toString();

	}

	/**
	 * 检测是否有SIM卡
	 * 
	 * @param con
	 * @return
	 */
	public static boolean hasSIMCard(Context con) {
		// Every listed state except ABSENT counts as present, including UNKNOWN; states not listed
		// leave false.
		boolean ret = false;

		TelephonyManager tm = (TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE);

		switch (tm.getSimState()) {
		case TelephonyManager.SIM_STATE_READY:
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
		case TelephonyManager.SIM_STATE_UNKNOWN:
			ret = true;
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
			ret = false;
			break;
		}

		return ret;
	}

}
