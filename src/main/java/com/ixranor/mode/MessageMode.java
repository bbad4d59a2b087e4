/*
 * Serializable MSCMode with public id, name and time strings, no behavior.
 */
package com.ixranor.mode;

import com.ixranor.tool.MSCMode;


public class MessageMode extends MSCMode{

	private static final long serialVersionUID = 7116777999935956411L;

	public String id;
	
	public String name;
	public String time; 
	
	
}
