package com.ixranor.Service;

import com.ixranor.mode.MSCJSONObject;
import com.ixranor.web.MSCUrlManager;

/**
 * 版本检查
 */
public class AppService {
	/** 阻塞请求，失败返回null */
	public static MSCJSONObject APP_Updata() {
		try {
			return new MSCJSONObject(MSCUrlManager.NewopenpostUrlreString(
					new MSCUrlManager("app", "updata.php").GetUrl(), null));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
