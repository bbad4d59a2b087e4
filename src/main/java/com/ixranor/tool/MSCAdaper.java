/*
 * BaseAdapter base that keeps the owning MSCActivity and a LayoutInflater built from it, so
 * subclasses inflate views with that context.
 */
package com.ixranor.tool;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class MSCAdaper extends BaseAdapter {

	public MSCActivity myactivity;
	public LayoutInflater inflater;
	
	public MSCAdaper(MSCActivity activity) {
		this.myactivity = activity;
		inflater = LayoutInflater.from(myactivity);
	}

	
	public MSCActivity getActivity() {
		return myactivity;
	}
	
}
