/*
 * Asset reads and file reads both go through KHttp.readStream. The text versions decode with the
 * platform's default charset. The reading and writing methods catch their own exceptions.
 * getFilePath names a path inside the files folder, and MKDir makes sure a folder exists.
 */
package com.lt.util;

import com.quarador.share.KUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * File helpers over the app's files folder and its assets. Paths are absolute; a failure gives
 * null or false.
 */
public class KFile {

	public static String getFilePath(String name) {
		return new File(KUtil.gContext.getFilesDir(), name).getPath();
	}

	public static boolean isFileExist(String path) {
		// False for a folder as well as for a missing path.
		return new File(path).isFile();
	}

	public static boolean MKDir(String path) {
		File dir = new File(path);
		// True when the folder already exists or when mkdirs creates it along with any missing
		// parents.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static InputStream openAssetFile(String name) {
		try {
			return KUtil.gContext.getAssets().open(name);
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] readAssetData(String name) {
		try {
			return KHttp.readStream(openAssetFile(name));
		} catch (Exception e) {
			return null;
		}
	}

	public static String readAssetFileData(String name) {
		byte[] data = readAssetData(name);
		return data == null ? null : new String(data);
	}

	public static String readFileData(String path) {
		try {
			return new String(KHttp.readStream(new FileInputStream(path)));
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean writeFileData(String path, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			// An existing file is replaced, not appended to; a null array throws and gives false.
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
