/*
 * Serializable holder for a web page's url, title, info, id and view id. getposturl builds a post
 * url from posturlparams through MSCUrlManager.
 */
package com.ixranor.mode;

import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;

import java.io.Serializable;

public class MSCWebMode implements Serializable {
	private static final long serialVersionUID = 1L;
	public String url;
	public String title;
	public String info;
	public String id;
	public int webviewid;
	public MSCPostUrlParam[] posturlparams;
	
	
	public String getposturl()
	{
		return MSCUrlManager.getPostUrl(posturlparams);
	}
	
	
}
