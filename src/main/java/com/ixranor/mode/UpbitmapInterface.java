/*
 * Callback interface whose single method receives a File from its caller.
 */
package com.ixranor.mode;

import java.io.File;

public interface UpbitmapInterface
{
	public void GetBitMap(File file);

}
