/*
 * Manages the on-disk layout of the roam cache under the static pathCache root: per-tour resource
 * folders, the tour xml path, existence checks, UTF-8 reads and writes of the xml, deletion and
 * MD5-based names for downloads. pathCache must be set before the path helpers run; only
 * getDirByIdentityId and checkRoamExist test it for null.
 */
package com.lanlevan.module.offlineroam.cache;

import com.lanlevan.module.libs.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files of the roam cache: the xml of a tour is pathCache/<identityId>.xml and its resources
 * are in pathCache/<identityId>/, so the "/<identityId>/<name>" paths written into the xml
 * resolve against pathCache.
 */
class FileUtils {

	/**
	 * Root folder of the cache; null until a caller assigns it.
	 */
	static String pathCache;

	static String appendToFileAbsolutePath(String dir, String name) {
		// Avoids a doubled separator: both "/c/" and "/c" with "5.xml" give "/c/5.xml".
		return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
	}

	/**
	 * 资源文件夹，不存在时创建；未设置 pathCache 时返回 null
	 */
	static String getDirByIdentityId(long identityId) {
		if (pathCache == null) {
			return null;
		}
		File dir = new File(appendToFileAbsolutePath(pathCache, String.valueOf(identityId)));
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	static String getXmlPathByIdentityId(long identityId) {
		return appendToFileAbsolutePath(pathCache, identityId + ".xml");
	}

	static boolean checkRoamExist(long identityId) {
		return pathCache != null && new File(getXmlPathByIdentityId(identityId)).isFile();
	}

	/**
	 * 读取本地 xml，失败返回 null
	 */
	static String readXml(long identityId) {
		InputStream in = null;
		try {
			File file = new File(getXmlPathByIdentityId(identityId));
			in = new FileInputStream(file);
			// The buffer is sized from file.length(); the loop stops early at end of stream, and
			// only the bytes actually read are decoded.
			byte[] bytes = new byte[(int) file.length()];
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(bytes, 0, read, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	static void saveXml(String xmlContent, String absolutePath) {
		OutputStream out = null;
		try {
			File file = new File(absolutePath);
			// Creates any missing parent folders so the first save of a tour succeeds.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			out.write(xmlContent.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	static void deleteFile(String absolutePath) {
		if (absolutePath != null) {
			new File(absolutePath).delete();
		}
	}

	/**
	 * md5(url) + suffix + the url's extension, e.g. "http://a/b.jpg?x=1" gives "<md5>.jpg"
	 */
	static String getMd5FileName(String url, String suffix) {
		String path = url;
		int end = path.indexOf('?');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		String extension = dot >= 0 ? name.substring(dot) : "";
		return MD5Util.getMD5(url) + (suffix == null ? "" : suffix) + extension;
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
