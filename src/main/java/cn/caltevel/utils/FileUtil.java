package cn.caltevel.utils;

import java.io.File;

public class FileUtil {
	
	/**
	 * 复制单个文件
	 * 
	 * @param input
	 *            File 原文件
	 * @param newPath
	 *            String 复制后路径
	 */
	public static void copyFile(File input, String newPath) throws java.io.IOException {
		// Exceptions from the copy are not caught here.
		org.a.a.o.a(input, new File(newPath));
	}
}
