/*
 * Presents one entry inside a zip archive as a libGDX FileHandle. Each handle keeps the archive's
 * handle and the entry name with backslashes replaced by forward slashes. Construction scans the
 * archive once to cache the matching ZipEntry, which exists, length and lastModified then read.
 * read scans the archive again and returns a stream positioned at the entry's data. child, sibling
 * and parent build new handles on the same archive from this handle's path.
 */
package com.veldevo.panels.util;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;
import com.veldevo.BsSDK.util.BsLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFileHandle extends FileHandle{

	
	FileHandle zipFileHandle;
	String entryName = "";
	ZipEntry zipEntry = null;
	
	
	public ZipFileHandle(FileHandle zipFileHandle, File file) {
		super(file, Files.FileType.Internal);
		this.zipFileHandle = zipFileHandle;
		// Entries are matched by exact name with forward slashes, so the platform path separators
		// are normalised first.
		entryName = file.getPath().replace('\\', '/');
		zipEntry = getZipEntry(zipFileHandle, entryName);
	}
	
	public ZipFileHandle(FileHandle zipFileHandle, String entryName) {
		super(entryName.replace('\\', '/'), Files.FileType.Internal);
		this.zipFileHandle = zipFileHandle;
		this.entryName = entryName.replace('\\', '/');
		zipEntry = getZipEntry(zipFileHandle, this.entryName);
	}
	
	/**
	 * Walks the entries in order and returns the first whose name equals entryName exactly, or
	 * null if none matches or reading fails. The stream is closed in every case, so only the
	 * entry's metadata is kept.
	 */
	private ZipEntry getZipEntry(FileHandle zipFileHandle, String entryName) {
		ZipEntry zipEntry = null;
		
		ZipInputStream zipIs = new ZipInputStream(new BufferedInputStream(zipFileHandle.read()));
		
		try {
			ZipEntry currentEntry = zipIs.getNextEntry();
			while (currentEntry != null) {
				String name = currentEntry.getName();
				if (entryName.equals(name)) {
					return currentEntry;
				}
                currentEntry = zipIs.getNextEntry();
            }
		} catch (IOException ioexception) {
			if (BsLog.isEnable()) {
				BsLog.loge("ZipFileHandle", "not found entry : " + entryName);
			}
		} finally {
			StreamUtils.closeQuietly(zipIs);
		}
		return zipEntry;
	}
	
	/**
	 * Unlike getZipEntry, a match returns the open ZipInputStream itself, positioned so that reads
	 * yield that entry's uncompressed bytes; the caller must close it. If no entry matches or an
	 * IOException occurs, the stream is closed and null is returned.
	 */
	private InputStream getInputStream(FileHandle zipFileHandle, String entryName) {
		InputStream is = null;
		
		ZipInputStream zipIs = new ZipInputStream(new BufferedInputStream(zipFileHandle.read()));
		
		try {
			ZipEntry currentEntry = zipIs.getNextEntry();
			while (currentEntry != null) {
				String name = currentEntry.getName();
				if (entryName.equals(name)) {
					return zipIs; 
				}
                currentEntry = zipIs.getNextEntry();
            }
		} catch (IOException ioexception) {
			if (BsLog.isEnable()) {
				BsLog.loge("ZipFileHandle", "not found entry : " + entryName);
			}
		}
		StreamUtils.closeQuietly(zipIs);
		return is;
	}
	
	
	/** Returns a new Handle for the given child path. */
	@Override
	public FileHandle child(String name) {
		name = name.replace('\\', '/');
		// An empty path marks the root, so the child is built from the bare name and keeps a
		// relative name like the archive's entries.
		if (this.file.getPath().length() == 0) 
			return new ZipFileHandle(zipFileHandle, new File(name));
		return new ZipFileHandle(zipFileHandle, new File(file, name));
	}

	/** Returns a new Handle for the given sibling path. */
	@Override
	public FileHandle sibling(String name) {
		name = name.replace('\\', '/');
		if (this.file.getPath().length() == 0) throw new GdxRuntimeException("Cannot get the sibling of the root.");
		return new ZipFileHandle(zipFileHandle, new File(file.getParent(), name));
	}
	
	@Override
	public FileHandle parent () {
		File parent = file.getParentFile();
		if (parent == null) {
			if (this.type == Files.FileType.Absolute)
				parent = new File("/");
			else
				parent = new File("");
		}
		
		return new ZipFileHandle(zipFileHandle, parent);
	}
	
	/**
	 * 重写read方法，从指定的zip文件中直接读出InputStream
	 */
	@Override
	public InputStream read() {
		return getInputStream(zipFileHandle, entryName);
		
	}
	
	@Override
	public boolean exists() {
		return zipEntry != null;
	}
	
	/** Gets the size of the zip entry in bytes. */
	@Override
	public long length () {
		if (zipEntry == null) {
			BsLog.loge("TEST", "zipFileHandle = " + zipFileHandle.path() + ", entryname = " + entryName);
			BsLog.loge("TEST", "ipFileHandle = " + zipFileHandle.path() + ", entryname = " + entryName);
			// A missing entry is looked up again, so a failed lookup at construction can still
			// succeed here, and a successful result is cached for later calls.
			zipEntry = getZipEntry(zipFileHandle, entryName);
		}
		return zipEntry == null ? 0 : zipEntry.getSize();
	}

	/** Returns the time (in dates milliseconds) this file was last modified */
	@Override
	public long lastModified () {
		return zipEntry == null ? 0 : zipEntry.getTime();
	}
}
