/*
 * Stores and reads image files under the app's cache directory, one directory per integer id below
 * sysfiles, and copies a file to external storage for sharing. saveSysFile empties an id's
 * directory and writes a single image into it, so getSysFilePath, which returns the first regular
 * file listed there, finds that image afterwards. loadImageBytes reads any path back into memory.
 * Failures are logged and reported as null rather than thrown.
 */
package com.drasavo.mobile.app.service;

import android.os.Environment;
import android.util.Log;

import com.drasavo.mobile.app.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

import pub.util.DateUtils;
import pub.util.IoUtils;

public final class FileService {
	/**
	 * Supplies cacheDir, the root of every sysfiles path, and the Resources used by getRawFile.
	 */
	private App app;

	public FileService(App app) {
		this.app = app;
	}

	/**
	 * Returns the absolute path of the first regular file, skipping subdirectories; null when dir
	 * is missing, not a directory, unlistable or has no file. File.list does not promise any
	 * order.
	 */
	private static String findFirstFilePath(File dir) {
		String path = null;
		if ((dir.exists()) && (dir.isDirectory())) {
			String[] files = dir.list();
			if (files != null)
				for (String name : files) {
					File file = new File(dir.getAbsolutePath() + "/" + name);
					if (file.isFile()) {
						path = file.getAbsolutePath();
						break;
					}
				}
		}
		return path;
	}

	/**
	 * Leaves one file holding data in the directory and returns its absolute path, or null when
	 * the directory cannot be created or the write throws.
	 */
	private static String writeImageFile(File dir, byte[] data, String mime) {
		// File.delete only removes an empty directory, so the files already in dir are removed first.
		if (dir.exists()) {
			File[] old = dir.listFiles();
			if (old != null)
				for (File f : old)
					f.delete();
			dir.delete();
		}
		dir.mkdirs();
		if (!dir.exists()) {
			Log.e("FileService", "无法创建目录" + dir.getAbsolutePath());
			return null;
		}
		FileOutputStream output = null;
		Date date = new Date();
		String path = dir.getAbsolutePath() + "/" + DateUtils.formatDate(date,"yyyymmdd");
		// image/jpeg and image/pjpeg give .jpg, image/bmp gives .bmp, and every other value,
		// including null, gives .png.
		if(mime != null){
			if( mime.equals("image/jpeg") || mime.equals("image/pjpeg") )
				path += ".jpg";
			else if( mime.equals("image/bmp") )
				path += ".bmp";
			else if( mime.equals("image/png") || mime.equals("image/x-png") )
				path += ".png";
			else
				path += ".png";
		}
		else{
			path += ".png";
		}
		try {
			output = new FileOutputStream(path);
			output.write(data);
		} catch (Exception e) {
			Log.e("FileService", "无法添加图片到本地" + path);
			e.printStackTrace();
			path = null;
		} finally {
			IoUtils.close(output);
		}
		return path;
	}

	/**
	 * Null when the path does not exist or reading fails.
	 */
	public static byte[] loadImageBytes(String path) {
		byte[] data = null;
		File file = new File(path);
		if (file.exists()) {
			data = readFileBytes(file);
		}
		return data;
	}
	
	/**
	 * Overwrites share plus the source extension in an ird folder on external storage and returns
	 * that File; null when storage is not mounted. The path needs a dot: /x/a.jpg yields
	 * share.jpg.
	 */
	public static File copyToShareDir(String path){
		File targetDir = null;
		String extName = path.substring(path.lastIndexOf("."));
		File file = new File(path);
		
		if ( Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ){
			String sdPath = Environment.getExternalStorageDirectory().toString();
			String shareDirPath = sdPath + "/ird";
			File shareDir = new File( shareDirPath );
			if( !shareDir.exists() )
				shareDir.mkdirs();
			targetDir = new File( shareDir.getAbsolutePath() , "share" + extName );
			FileInputStream input = null;
			FileOutputStream output = null;
			try
			{
			  input = new FileInputStream(file);
			  output = new FileOutputStream(targetDir);
			  
			  byte[] arrayOfByte = new byte[2048];
			  while (true){
			    int i = input.read(arrayOfByte);
			    if (i == -1)
				 break;
			    output.write(arrayOfByte, 0, i);
			  }
			  output.flush();			  
			}catch(Exception e){
				Log.e("FileService", "无法拷贝图片" + path);
				e.printStackTrace();
			}finally
			{
			  IoUtils.close(output);
			  IoUtils.close(input);
			}
		}
		
		return targetDir;		
	}

	/**
	 * Reads in 2048-byte chunks; on any exception the result is null, never a partial array.
	 */
	private static byte[] readFileBytes(File file) {
		byte[] data = null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		FileInputStream input = null;
		try {
			input = new FileInputStream(file.getAbsolutePath());
			int read;
			while ((read = input.read(buffer)) != -1)
				output.write(buffer, 0, read);
			output.flush();
			data = output.toByteArray();
		} catch (Exception e) {
			Log.e("FileService", "无法加载本地图片" + file.getAbsolutePath());
			e.printStackTrace();
			data = null;
		} finally {
			IoUtils.close(input);
			IoUtils.close(output);
		}
		return data;
	}

	public final File getSysFile(Integer id) {
		String path = app.cacheDir + "/sysfiles/" + id;
		return new File(path);
	}

	public final String saveSysFile(Integer id, byte[] data, String mime) {
		String path = app.cacheDir + "/sysfiles/" + id;
		return writeImageFile(new File(path), data, mime);
	}

	/**
	 * The name comes from getResourceName, which throws Resources.NotFoundException for an unknown
	 * id.
	 */
	public final File getRawFile(Integer id) {
		String path = app.cacheDir + "/sysfiles/raw/"
				+ app.getResources().getResourceName(id);
		return new File(path);
	}

	/**
	 * Unlike writeImageFile, files in the directory are kept: delete only clears an empty directory,
	 * and null means mkdirs failed.
	 */
	public final File ensureSysDir(Integer id) {
		String path = app.cacheDir + "/sysfiles/" + id;
		File dir = new File(path);
		if (dir.exists())
			dir.delete();
		dir.mkdirs();
		if (!dir.exists()) {
			Log.e("FileService", "无法创建目录" + dir.getAbsolutePath());
			return null;
		}
		return dir;
	}

	/**
	 * Null when this id's directory is missing or holds no regular file.
	 */
	public final String getSysFilePath(Integer id) {
		String path = app.cacheDir + "/sysfiles/" + id;
		return findFirstFilePath(new File(path));
	}
}
