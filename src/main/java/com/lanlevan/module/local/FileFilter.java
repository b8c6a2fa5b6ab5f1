/*
 * Decides, for each LocalFile a media query finds, whether to keep it; returning true keeps the
 * file.
 */
package com.lanlevan.module.local;

public interface FileFilter {
	
	public boolean filter(LocalFile file);

}
