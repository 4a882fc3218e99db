/*
 * Reads the entries in stream order, making folders for folder entries and the parent folders for
 * each file, then copies the file's bytes. Any exception ends the unpack with false and keeps
 * whatever was already written.
 */
package com.lt.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip stream into a folder (which ends with "/"), keeping the entries' sub-folders.
 */
public class XZip {

	public static boolean UnZipFolderEx(InputStream in, String outPath) {
		try {
			ZipInputStream zip = new ZipInputStream(in);
			byte[] buf = new byte[8192];
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
				// outPath is joined by plain concatenation, so it must end with its separator.
				File file = new File(outPath + entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				for (int n; (n = zip.read(buf)) > 0; )
					out.write(buf, 0, n);
				out.close();
			}
			zip.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
