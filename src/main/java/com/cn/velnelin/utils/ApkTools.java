/*
 * Keeps a copy of an APK bundled in assets under CHARGE_APK_NAME in the app's internal files
 * directory, and builds a DexClassLoader over that copy. Each method builds the same path by hand
 * from the data directory and package name. sureAllApkExists has to run before getApkLoader so the
 * file is present. It copies the asset when the file is missing or can't be parsed as an archive.
 * Otherwise it copies again only when the verCode in the CHARGE_APK_PRO asset is higher than the
 * copy's versionCode.
 */
package com.cn.velnelin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Environment;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * apk工具类，处理 计费apk包的相关问题
 */
public class ApkTools {

	/**
	 * Public and not final; each method reads it again on every call, so a change affects later
	 * paths.
	 */
	public static String CHARGE_APK_NAME = "cha.so";

	public static String CHARGE_APK_PRO = "cha.vp";

	/**
	 * 获取计费模块的apk文件路径，用于加载对应的apk，生成dexclassloader
	 * @param con
	 * @return
	 */

	public static String getApkPath(Context con) {
		String fileName = CHARGE_APK_NAME;
		// For example, this gives <data dir>/data/<package>/files/cha.so.
		String save_dir = Environment.getDataDirectory() + "/data/"
				+ con.getApplicationContext().getPackageName() + "/files/";
		return save_dir + fileName;
	}

	/**
	 * 获取apk加载器，用于加载对应的apk文件
	 * 
	 * @param con
	 * @return
	 */
	public static DexClassLoader getApkLoader(Context con) {
		String fileName = CHARGE_APK_NAME;
		String save_dir = Environment.getDataDirectory() + "/data/"
				+ con.getApplicationContext().getPackageName() + "/files/";
		String apkPath = save_dir + fileName;
		// Optimized dex output goes to the same directory, and the parent is the system loader's
		// parent, so the app's own classes are not reachable through this loader.
		DexClassLoader loader = new DexClassLoader(apkPath, save_dir, null,
				ClassLoader.getSystemClassLoader().getParent());

		return loader;
	}

	/**
	 * 确保所需的计费模块的apk文件在指定位置有
	 * 
	 * @param con
	 */
	public static void sureAllApkExists(Context con) {
		String fileName = CHARGE_APK_NAME;
		String proPath = CHARGE_APK_PRO;
		try {
			BufferedInputStream bis;
			FileOutputStream fos;
			int i = 0;
			byte[] buffer = new byte[1024];
			String save_dir = Environment.getDataDirectory() + "/data/"
					+ con.getApplicationContext().getPackageName() + "/files/";

			File file = new File(save_dir);
			if (!file.exists())
				file.mkdirs();
			String apkPath = save_dir + fileName;
			PackageInfo pi = null;
			boolean exist = true;
			try {
				// A missing or unparseable file gives null or an exception, and both count as not
				// existing.
				pi = con.getPackageManager().getPackageArchiveInfo(apkPath, 0);
			} catch (Exception e) {
				exist = false;
			}
			exist = exist && pi != null;

			file = new File(apkPath);
			if (!file.exists() || !exist) {
				try {
					// Deletes and recreates the file so the copy below starts from an empty file.
					file.delete();
					file.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}

				AssetManager am = con.getResources().getAssets();
				bis = new BufferedInputStream(am.open(fileName));
				fos = new FileOutputStream(apkPath, false);
				while ((i = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, i);
				}
				bis.close();
				fos.close();
				// A fresh copy skips the version check.
				return;
			}

			int verCode = 0;
			try {
				InputStream in = con.getResources().getAssets().open(proPath);
				Properties pros = new Properties();
				pros.load(in);

				verCode = pi.versionCode;
				// A missing or non-numeric verCode throws, and the catch leaves the copy
				// unchanged. Example: verCode 3 against an installed versionCode 2 recopies, while
				// 2 against 2 keeps the copy.
				int verPro = Integer.parseInt(pros.getProperty("verCode"));
				if (verPro > verCode) {

					AssetManager am = con.getResources().getAssets();
					bis = new BufferedInputStream(am.open(fileName));
					fos = new FileOutputStream(apkPath, false);

					while ((i = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, i);
					}
					bis.close();
					fos.close();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// Catches failures such as a missing asset, so the caller gets no error signal.
			e.printStackTrace();
		}
	}

}
