package com.ixranor.mode;

import com.ixranor.tool.MSCMode;

/**
 * 礼物
 */
public class Gift_Mode extends MSCMode {
	private static final long serialVersionUID = 1L;
	private String mid;
	private String img;
	private String charge_vip;
	private String name;
	private String charge;
	private String description;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCharge_vip() {
		return charge_vip;
	}

	public void setCharge_vip(String charge_vip) {
		this.charge_vip = charge_vip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
