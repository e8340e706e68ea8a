package com.veldevo.panels.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names that end with the given extension, ignoring case (".ogg" accepts "a.OGG").
 */
public class ExtensionFileFilter implements FilenameFilter {
	private final String extension;

	public ExtensionFileFilter(String extension) {
		this.extension = extension.toLowerCase();
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(extension);
	}
}
