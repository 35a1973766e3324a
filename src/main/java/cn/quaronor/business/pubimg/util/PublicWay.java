/*
 * Holds two public static values shared across the app: a number and a list of Activity
 * references.
 */
package cn.quaronor.business.pubimg.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class  PublicWay {

	/**
	 * Starts at 9; it is static and not final, so any code can change it for every user.
	 */
	public static int num= 9;

	/**
	 * One shared list for the whole process, created when the class loads.
	 */
	public static List<Activity> activityList=new ArrayList<>();
}
