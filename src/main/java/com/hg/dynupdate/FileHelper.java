package com.hg.dynupdate;

import java.io.File;

/**
 * File work of the update's temporary folder. Nothing here throws; each call says whether it
 * succeeded.
 */
public class FileHelper
{
	/** Deletes the file if it is there; true when it is gone. */
	public static boolean deleteFile(File file)
	{
		return !file.exists() || file.delete();
	}
	
	public static boolean deleteFile(String path)
	{
		return deleteFile(new File(path));
	}
	
	/** Renames from to to, replacing to. */
	public static boolean fileRename(String from, String to)
	{
		File src = new File(from);
		return src.exists() && deleteFile(to) && src.renameTo(new File(to));
	}
	
	/** Deletes the folder with all it holds. */
	public static boolean deleteFolder(String dirPath)
	{
		File dir = new File(dirPath);
		File[] children = dir.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				if (child.isDirectory())
					deleteFolder(child.getPath());
				else
					child.delete();
			}
		}
		return deleteFile(dir);
	}
}
