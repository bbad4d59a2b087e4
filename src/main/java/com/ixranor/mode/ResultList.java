package com.ixranor.mode;

import com.ixranor.tool.MSCMode;

/**
 * Fields are package-private with no accessors, so only com.ixranor.mode code can reach them.
 */
public class ResultList extends MSCMode{
	
	private static final long serialVersionUID = -2105585917714278693L;
	String groups;
	String weeks;
	String datetimes;
	String place;
	String isstatus;
}
