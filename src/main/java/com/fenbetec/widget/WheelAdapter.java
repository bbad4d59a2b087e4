package com.fenbetec.widget;

public interface WheelAdapter {
	/** 项数 */
	int getItemsCount();

	/** 第index项文字 */
	String getItem(int index);

	/** 最大长度 */
	int getMaximumLength();
}
