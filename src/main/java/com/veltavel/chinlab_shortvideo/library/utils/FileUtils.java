/*
 * Measures and formats the size of app directories and deletes their contents. clearAppData
 * empties the cache, external cache, databases, shared_prefs and files directories in that order,
 * then any extra paths. It goes through clearDirectoryContents, which deletes only the direct
 * entries of a directory. deleteCacheDir and deletePath remove whole trees by deleting children
 * before their parents, because File.delete fails on a non-empty directory.
 */
package com.veltavel.chinlab_shortvideo.library.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {
	/**
	 * 获取Cache文件大小,并格式化
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static String getCacheSize(Context context) throws Exception {
		// getFileSize sums the bytes of every file below the cache directory, and formatFileSize
		// turns the total into text such as "1.50K".
		return formatFileSize(getFileSize(context.getCacheDir()));
	}

	/**
	 * 清除缓存
	 * @param context
	 */
	public static void deleteCacheDir(Context context) {
		File file = context.getCacheDir();
		deleteRecursively(file);
	}

	private static boolean deleteRecursively(File file) {
		if (file != null && file.isDirectory()) {
			String[] children = file.list();
			// Stops at the first child that cannot be deleted and returns false, leaving the rest
			// of the tree in place.
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursively(new File(file, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// On success the directory passed in goes too, so deleteCacheDir removes the cache
		// directory itself.
		return file.delete();
	}

	/**
	 * 清除Cache
	 * @param context
	 */
	public static void clearCacheFiles(Context context) {
		File file = context.getCacheDir();
		clearDirectoryContents(file);
	}

	/**
	 * 清除数据库
	 * @param context
	 */
	public static void clearDatabases(Context context) {
		File file = new File(context.getApplicationInfo().dataDir, "databases");
		clearDirectoryContents(file);
	}

	/**
	 * 清除SharePreferences
	 * @param context
	 */
	public static void clearSharedPrefs(Context context) {
		File file = new File(context.getApplicationInfo().dataDir, "shared_prefs");
		clearDirectoryContents(file);
	}

	/**
	 * 删除数据库
	 * @param context
	 * @param dbName
	 */
	public static void deleteDatabase(Context context, String dbName) {
		context.deleteDatabase(dbName);
	}

	/**
	 * 清除 /data/data/package_name/files/ 文件夹下的所有文件
	 * @param context
	 */
	public static void clearFilesDir(Context context) {
		File file = context.getFilesDir();
		clearDirectoryContents(file);
	}

	/**
	 * 清除外部缓存目录
	 * @param context
	 */
	public static void clearExternalCache(Context context) {
		// Nothing happens unless external storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = context.getExternalCacheDir();
			clearDirectoryContents(file);
		}
	}

	/**
	 * 清除指定路径下所有文件的内容
	 * @param path
	 */
	public static void clearPath(String path) {
		File file = new File(path);
		clearDirectoryContents(file);
	}

	/**
	 *
	 * 清除app的缓存和数据
	 */
	public static void clearAppData(Context context, String... filePaths) {
		// 清空cache
		clearCacheFiles(context);
		clearExternalCache(context);

		// 清除数据库
		clearDatabases(context);

		// 清除SharePreferences
		clearSharedPrefs(context);
		clearFilesDir(context);

		// 清除指定路径
		if (filePaths == null)
			return;
		for (String path : filePaths) {
			clearPath(path);
		}
	}

	/**
	 * 删除指定文件夹下的直接子文件(不递归)
	 * @param file
	 */
	private static void clearDirectoryContents(File file) {
		if (file != null) {
			if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				// A subdirectory that still holds files stays, since File.delete only removes
				// empty directories, and failed deletes are ignored.
				for (File f : files) {
					f.delete();
				}
			}
		}
	}

	/**
	 * 取得文件夹大小
	 * @param f
	 * @return
	 * @throws Exception
	 */
	public static long getFileSize(File f) throws Exception
	{
		long size = 0;
		try {
			// For a path that is not a directory, listFiles returns null; the exception is caught
			// and the sum so far is returned, which is 0 for a plain file.
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++)
			{
				if (flist[i].isDirectory())
				{
					size = size + getFileSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 删除目录或文件
	 * @param filePath    目录或文件路径
	 * @param includePath 是否包含自身路径
	 */
	public static void deletePath(String filePath, boolean includePath)	{
		if (TextUtils.isEmpty(filePath))
			return ;
		try {
			File file = new File(filePath);
			if (file.isDirectory()) { // 判断是否是文件夹
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deletePath(files[i].getAbsolutePath(), true);
				}
			}
			// With includePath false the children are deleted but the given directory remains; a
			// directory is removed only once its listing is empty.
			if (!includePath) { // 是否删除自身
				return;
			}
			if (!file.isDirectory()) {
				file.delete();
			} else if (file.listFiles().length == 0) {
				file.delete();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 转换文件大小
	 * @param fileSize
	 * @return
	 */
	public static String formatFileSize(double fileSize) {
		double kb = fileSize / 1024;
		double mb = kb / 1024;
		// Picks the largest unit whose value reaches 1: 1536 bytes gives kb 1.5 and "1.50K",
		// 5,242,880 gives "5.00M", and 512 bytes gives "0.50K".
		if (mb < 1) {
			BigDecimal kilobytes = new BigDecimal(Double.toString(kb));
			return kilobytes.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "K";
		}

		double gb = mb / 1024;
		if (gb < 1) {
			BigDecimal megabytes = new BigDecimal(Double.toString(mb));
			return megabytes.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "M";
		}
		double tb = gb / 1024;
		if (tb < 1) {
			BigDecimal gigabytes = new BigDecimal(Double.toString(gb));
			return gigabytes.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "G";
		}
		BigDecimal terabytes = new BigDecimal(tb);
		return terabytes.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "T";
	}

	public static String getFileSizeText(File f) throws Exception {
		return formatFileSize(getFileSize(f));
	}
}
