/*
 * Serializable MSCMode subclass with no fields or methods of its own.
 */
package com.ixranor.mode;

import com.ixranor.tool.MSCMode;

public class MSCImgUrl extends MSCMode {

	
	
	
	
	
	
	
}
