/*
 * Clears a directory tree, deleting files and, after recursing into each subdirectory, the emptied
 * subdirectory itself.
 */
package com.galvovex.framework.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	/** 删除目录下的文件和子目录，目录本身保留；目录不存在时不做处理 */
	public static void deleteTempFile(String dirPath) {
		// listFiles returns null when the path is not a readable directory.
		File[] files = new File(dirPath).listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory())
				deleteTempFile(file.getPath());
			file.delete();
		}
	}
}
