/*
 * Reads, copies and types files. readBytes and copy stream through an 8 KB buffer and always close
 * through IoUtils, and the MIME lookup checks a few extensions itself before asking MimeTypeMap.
 */
package pub.util;

import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * The whole file, or null when it cannot be read.
	 */
	public static byte[] readBytes(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			// A missing or unreadable file surfaces as IOException and becomes null.
			return null;
		} finally {
			IoUtils.close(in);
		}
	}

	/**
	 * The MIME type for the file name's extension, "application/octet-stream" when unknown.
	 */
	public static String getMimeType(String path) {
		int dot = path == null ? -1 : path.lastIndexOf('.');
		// The extension is lowercased, so "PHOTO.JPG" gives "jpg" and then "image/jpeg".
		String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
		if (ext.matches("jpe?g")) {
			return "image/jpeg";
		}
		// matches needs the whole extension, so "png" gives "image/png" but "pngx" falls through.
		if (ext.matches("png|gif|bmp")) {
			return "image/" + ext;
		}
		if (ext.equals("amr")) {
			return "audio/amr";
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type == null ? "application/octet-stream" : type;
	}

	public static String getFileType(String path) {
		return getMimeType(path);
	}

	public static String fileType(String path) {
		return getMimeType(path);
	}

	public static void copy(File source, File target) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			// Opening the target creates or truncates it, and only after the source opened, so a
			// missing source leaves the target untouched.
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			IoUtils.close(in);
			// Both streams are closed even when the copy fails midway, and a failing close is
			// swallowed.
			IoUtils.close(out);
		}
	}

	public static void copyFile(File source, File target) throws IOException {
		copy(source, target);
	}

	/**
	 * The directory part of a path.
	 */
	public static String getParentPath(String path) {
		// getParent gives null for a bare name such as "a.jpg".
		return new File(path).getParent();
	}
}
