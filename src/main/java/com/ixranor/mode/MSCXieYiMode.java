/*
 * Serializable MSCMode carrying a title and an int resource id.
 */
package com.ixranor.mode;

import com.ixranor.tool.MSCMode;

public class MSCXieYiMode extends MSCMode {
	private static final long serialVersionUID = 1L;
	public String title; 
	public int resid;
}
