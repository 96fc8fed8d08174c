/*
 * String constants for two custom permission names, grouped in a nested permission class.
 */
package com.velravik.superapp;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE="com.velravik.video.permission.C2D_MESSAGE";
		public static final String MIPUSH_RECEIVE="com.velravik.video.permission.MIPUSH_RECEIVE";
	}
}
