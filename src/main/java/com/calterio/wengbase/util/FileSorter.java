/*
 * Builds a map keyed by modification time, so iterating its keys lists the files oldest first.
 */
package com.calterio.wengbase.util;

import java.io.File;
import java.util.TreeMap;

/**
 * Orders files by last modification, oldest first; a null list gives an empty map.
 */
class FileSorter {
	static TreeMap<Long, File> sort(File[] files) {
		TreeMap<Long, File> sorted = new TreeMap<Long, File>();
		if (files != null) {
			for (File file : files) {
				// Files with the same time share a key, so only the last of them in the array
				// stays.
				sorted.put(file.lastModified(), file);
			}
		}
		return sorted;
	}
}
