/*
 * Shows the activity_wutuob_data layout through ActivityBase and adds no behaviour of its own.
 */
package com.jalveria.wutuob;

import com.jalveria.R;
import com.jalveria.activity.ActivityBase;

public class WuTuobActivitytext extends ActivityBase {

	@Override
	public Integer setContent() {
		return R.layout.activity_wutuob_data;
	}



}
