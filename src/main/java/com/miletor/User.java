package com.miletor;

/**
 * The share host's notice and ad, filled by Launcher before Share starts; empty when the host
 * gives none.
 */
public class User {
	/** Rolling notice text. */
	public static String notice;
	/** Address of the ad image. */
	public static String adurl;
	/** Page the ad image opens. */
	public static String adurls;
}
