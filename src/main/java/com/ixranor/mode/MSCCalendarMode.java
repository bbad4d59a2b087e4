/*
 * Describes a date window in epoch seconds: a start, an end, a chosen date and a list of closed
 * dates. The constructor sets the window to run from now to seven days later. getDayArray then
 * builds one Calendar per open day, sized by getDayLengs.
 */
package com.ixranor.mode;

import com.ixranor.tool.MSCTool;

import java.io.Serializable;
import java.util.Calendar;

public class MSCCalendarMode implements Serializable 
{	
 
	private static final long serialVersionUID = 1L;
	public long[] closedatas;
	public long choosedate;
	public long startdata;
	public long enddata;
	
	public MSCCalendarMode() 
	{
		init();
	}
	private void init()
	{
		closedatas = new long[0];
		startdata = MSCTool.getnowtime();
		// 604800 seconds; the fields hold seconds, which is why each Calendar conversion
		// multiplies by 1000.
		long sevenday = 60*60*24*7;
		enddata = startdata + sevenday;
	}
	public int getMonth()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(choosedate*1000);
		return calendar.get(Calendar.MONTH);
	}
	public int getDay()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(choosedate*1000);
		return calendar.get(Calendar.DATE);
	}
	public int getDayLengs()
	{
		// Counts whole days, truncating any remainder. The default 604800-second window gives 7,
		// and two closed dates leave 5.
		int alllengs = (int) ((enddata - startdata)/(60*60*24));
		return alllengs-closedatas.length;
	}
	public Calendar[] getDayArray()
	{
		int lengs = getDayLengs();
		Calendar[] array = new Calendar[lengs];
		// Gives the days one day (86400 s) apart, stepping over each day that holds a closed date.
		long tmptime = startdata;
		for (int i = 0; i < lengs; i++)
		{
			long oneday = 60*60*24;
			array[i] = Calendar.getInstance();
			array[i].setTimeInMillis(tmptime*1000);
			for (int k = 0; k < closedatas.length; k++)
			{
				Calendar closed = Calendar.getInstance();
				closed.setTimeInMillis(closedatas[k]*1000);
				if (closed.get(Calendar.YEAR) == array[i].get(Calendar.YEAR)
						&& closed.get(Calendar.DAY_OF_YEAR) == array[i].get(Calendar.DAY_OF_YEAR))
				{
					tmptime += oneday;
					array[i].setTimeInMillis(tmptime*1000);
					// Restarts the closed-date scan after each skip, so a run of closed days is
					// passed over whatever order closedatas holds them in.
					k = -1;
				}
			}
			tmptime += oneday;
		}		
		return array;
	}
	
}
