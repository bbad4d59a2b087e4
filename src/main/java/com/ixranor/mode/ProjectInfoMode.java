/*
 * Serializable record of six borrow_ values, all kept as Strings. The fields are public and also
 * have getters and setters, so callers may use either path. The accessors do no parsing or checks,
 * so null or malformed text is stored and returned untouched.
 */
package com.ixranor.mode;

import com.ixranor.tool.MSCMode;

public class ProjectInfoMode extends MSCMode{
	/**
	 * Explicit, so serialized forms are matched by this value rather than one computed from the
	 * class's shape.
	 */
	private static final long serialVersionUID = -5852393726621332117L;
	
	public String  borrow_Id;
	public String borrow_Title;
	public String borrow_Apr;
	public String borrow_Timelimit;
	public String borrow_Progress;
	public String borrow_Surplus;
	public String getBorrow_Id() {
		return borrow_Id;
	}
	public void setBorrow_Id(String borrow_Id) {
		this.borrow_Id = borrow_Id;
	}
	public String getBorrow_Title() {
		return borrow_Title;
	}
	public void setBorrow_Title(String borrow_Title) {
		this.borrow_Title = borrow_Title;
	}
	public String getBorrow_Apr() {
		return borrow_Apr;
	}
	public void setBorrow_Apr(String borrow_Apr) {
		this.borrow_Apr = borrow_Apr;
	}
	public String getBorrow_Timelimit() {
		return borrow_Timelimit;
	}
	public void setBorrow_Timelimit(String borrow_Timelimit) {
		this.borrow_Timelimit = borrow_Timelimit;
	}
	public String getBorrow_Progress() {
		return borrow_Progress;
	}
	public void setBorrow_Progress(String borrow_Progress) {
		this.borrow_Progress = borrow_Progress;
	}
	public String getBorrow_Surplus() {
		return borrow_Surplus;
	}
	public void setBorrow_Surplus(String borrow_Surplus) {
		this.borrow_Surplus = borrow_Surplus;
	}
	
	
}
