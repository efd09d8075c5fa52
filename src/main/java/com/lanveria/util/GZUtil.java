/*
 * Unzips an archive to disk, and turns text into gzip-in-Base64 and back. Each method reports
 * failure through its return value (-1 or "") and prints the stack trace instead of throwing.
 * compress and unCompress are inverses: UTF-8 bytes, then gzip, then Base64 with no line breaks,
 * and the reverse.
 */
package com.lanveria.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip and gzip helpers.
 */
public class GZUtil {

	/**
	 * Chunk size for the unzip copy loop and for unCompress reads.
	 */
	private static final int BUFFER = 8192;

	/**
	 * Unzips the file into the folder (made when missing). 0 on success, -1 on failure.
	 */
	public static int upZipFile(File zipFile, String folderPath) {
		// These checks run before anything touches the disk.
		if (zipFile == null || !zipFile.exists() || folderPath == null) {
			return -1;
		}
		File folder = new File(folderPath);
		// mkdirs is tried only when the folder is missing; if it fails, nothing is extracted.
		if (!folder.exists() && !folder.mkdirs()) {
			return -1;
		}
		ZipFile zf = null;
		try {
			zf = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> entries = zf.entries();
			byte[] buffer = new byte[BUFFER];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Entry names are resolved against the target folder, so the archive's subfolder
				// layout is kept.
				File target = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					if (!target.exists() && !target.mkdirs()) {
						// An early -1 leaves the entries already written in place, and the finally
						// block still closes the archive.
						return -1;
					}
					continue;
				}
				// The parent is made here because an archive may list a file before its directory
				// entry, or have no directory entries at all.
				File parent = target.getParentFile();
				if (parent != null && !parent.exists() && !parent.mkdirs()) {
					return -1;
				}
				InputStream in = zf.getInputStream(entry);
				OutputStream out = null;
				try {
					out = new FileOutputStream(target);
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					// The entry stream is closed even when a write fails, before the IOException
					// reaches the outer catch.
					in.close();
					if (out != null) {
						out.close();
					}
				}
			}
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The text (UTF-8) gzipped, in Base64; "" on failure.
	 */
	public static String compress(String text) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream out = new GZIPOutputStream(bytes);
			out.write(text.getBytes("UTF-8"));
			out.close();
			// NO_WRAP gives a single line, and the DEFAULT decode in unCompress accepts it.
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The text back from compress's Base64; "" on failure.
	 */
	public static String unCompress(String base64) {
		try {
			// Malformed Base64 throws IllegalArgumentException rather than IOException, hence the
			// broad catch below.
			InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT)));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
