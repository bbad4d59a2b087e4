/*
 * Runnable base whose constructor shows MSCTool's dialog as each instance is created.
 */
package com.ixranor.runnable;

import com.ixranor.tool.MSCTool;

public abstract class MSCRunnable implements Runnable 
{

	
	  
	public MSCRunnable() 
	{
		MSCTool.ShowDialog();
	}

	

	
}
