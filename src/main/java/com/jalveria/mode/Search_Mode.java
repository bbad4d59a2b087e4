/*
 * Data holder for search criteria marry, startage, endage, xueli, monthlyincome, carbuying,
 * housing, residence and is_viip, all strings with a getter and setter each.
 */
package com.jalveria.mode;

import com.ixranor.tool.MSCMode;

/**
 * 搜索条件
 */
public class Search_Mode extends MSCMode {

	private static final long serialVersionUID = 1L;

	/**
	 * All criteria default to "", so an untouched instance carries nine empty strings; startage
	 * and endage are strings too, so nothing here checks that they are numbers or that startage is
	 * not above endage.
	 */
	private String marry = "", startage = "", endage = "", xueli = "", monthlyincome = "", carbuying = "", housing = "", residence = "", is_viip = "";

	public String getMarry() {
		return marry;
	}

	public void setMarry(String marry) {
		this.marry = marry;
	}

	public String getStartage() {
		return startage;
	}

	public void setStartage(String startage) {
		this.startage = startage;
	}

	public String getEndage() {
		return endage;
	}

	public void setEndage(String endage) {
		this.endage = endage;
	}

	public String getXueli() {
		return xueli;
	}

	public void setXueli(String xueli) {
		this.xueli = xueli;
	}

	public String getMonthlyincome() {
		return monthlyincome;
	}

	public void setMonthlyincome(String monthlyincome) {
		this.monthlyincome = monthlyincome;
	}

	public String getCarbuying() {
		return carbuying;
	}

	public void setCarbuying(String carbuying) {
		this.carbuying = carbuying;
	}

	public String getHousing() {
		return housing;
	}

	public void setHousing(String housing) {
		this.housing = housing;
	}

	public String getResidence() {
		return residence;
	}

	public void setResidence(String residence) {
		this.residence = residence;
	}

	public String getIs_viip() {
		return is_viip;
	}

	public void setIs_viip(String is_viip) {
		this.is_viip = is_viip;
	}
}
