/*
 * Base that keeps the MSCActivity passed to its constructor in a public field.
 */
package com.ixranor.tool;

public class MSCView 
{ 
	public MSCView(MSCActivity activityAndService)
	{
		myActivity = activityAndService;
	}
	public MSCActivity myActivity;
}
