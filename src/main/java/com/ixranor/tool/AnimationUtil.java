/*
 * Keeps two process-wide animation ids in static fields. setLayout stores a pair, and clear resets
 * both to 0.
 */
package com.ixranor.tool;

public class AnimationUtil {

	public static int ANIM_IN = 0;
	
	public static int ANIM_OUT = 0;

	
	public static void setLayout(int ANIM_in,int ANIM_out) {
		ANIM_IN=ANIM_in;
		ANIM_OUT=ANIM_out;	
	}
   

	
	public static void clear() {
		ANIM_IN=0;
		ANIM_OUT=0;
		
	}
	

}
