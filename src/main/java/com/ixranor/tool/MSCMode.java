/*
 * Empty Serializable base extended by the mode classes here.
 */
package com.ixranor.tool;

import java.io.Serializable;


public class MSCMode implements Serializable{

	private static final long serialVersionUID = 1L;

}
