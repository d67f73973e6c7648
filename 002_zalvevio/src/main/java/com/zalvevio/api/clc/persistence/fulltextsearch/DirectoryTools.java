/*
 * Opens a file-system index directory at the given path with a simple file-based lock factory,
 * giving callers one shared way to build it.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.SimpleFSDirectory;
import org.apache.lucene.store.SimpleFSLockFactory;

public final class DirectoryTools {
	
	private DirectoryTools() {}
	
	public static FSDirectory getDirectory(File dir) throws IOException {
		return new SimpleFSDirectory(dir, new SimpleFSLockFactory());
	}

}
