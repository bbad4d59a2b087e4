/*
 * Callback that receives the date picked in MSCViewTool.showDatadialog as text.
 */
package com.ixranor.tool;

public interface TimeSetInterface {

	public void NowGetTime(long millisecond, String daty);

}
