package com.ixranor.tool;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalveria.R;

public class Dialog_tool
{
	public static interface Duanwangchongshi
	{
		public void chongshi();
	}
	/**
	 * One dialog at a time, owned by the activity that built it. Later calls from that activity
	 * only reshow it; a call from another activity builds a new one.
	 */
	static AlertDialog duanwangdialog;
	/**
	 * Posts to the UI thread, so any thread may call this.
	 */
	public static void duanwang(final MSCActivity activity,final Duanwangchongshi retry)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
			if (duanwangdialog == null || duanwangdialog.getOwnerActivity() != activity)
			{
				LinearLayout 
				lay = (LinearLayout) LayoutInflater
				.from(activity)
				.inflate(R.layout.duanwang_main, null);
				duanwangdialog = new AlertDialog.Builder(activity).setView(lay).show();
				duanwangdialog.setOwnerActivity(activity);
				LinearLayout layout = (LinearLayout) lay.findViewById(R.id.duanwang_linear);
				// The listener captures the activity and retry of the call that built the dialog, so
				// later callers' callbacks from the same activity are never used.
				layout.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						int type = activity.viewTool.GetWebType();
						
						if (type!=0)
						{
							duanwangdialog.dismiss();
							
						}else
						{
							retry.chongshi();
						}
					}
				});
			}else
			{
				if (!duanwangdialog.isShowing())
				{
					duanwangdialog.show();
				}
			}
			}
		});
	}
	 
	
	
	/**
	 * The passed dialog is ignored, and a new non-cancelable spinner is always returned.
	 */
	public static ProgressDialog myProgress(Context context,ProgressDialog myProgress)
	{
		myProgress = new ProgressDialog(context);
		myProgress.setMessage("载入中......");
 		myProgress.setCancelable(false);
		myProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		return myProgress;
	}
	
 
}
