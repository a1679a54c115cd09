package info.privenix.dididh.mvp.model.remote;

/**
 * Mutable statics, not final, so they can be reassigned at runtime; anything reading them sees the
 * current value, not this initial one.
 */
public class SiteUrls {
	/**
	 * Starts false; nothing in this class sets it.
	 */
	public static boolean enabled = false;
	public static String xfapiUrl = "http://share.xfapi.top:88";
	public static String rijuTvUrl = "https://m.rijutv.com";
	public static String dilidiliUrl = "http://m.dilidili.co";
	public static String x4jdmUrl = "https://m.x4jdm.tv";
	public static String dmzjUrl = "http://m.dmzjc.com";
	public static String dmhyUrl = "http://dmhy.ye1213.com";
	public static String imomoeUrl = "http://m.imomoe.in";
	public static String bimibimiUrl = "http://www.bimibimi.tv";
	public static String nicotvUrl = "http://www.nicotv.club";
}
