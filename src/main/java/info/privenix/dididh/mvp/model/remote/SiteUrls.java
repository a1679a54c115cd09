package info.privenix.dididh.mvp.model.remote;

/**
 * Mutable statics, not final, so they can be reassigned at runtime; anything reading them sees the
 * current value, not this initial one.
 */
public class SiteUrls {
	/**
	 * Starts false; nothing in this class sets it.
	 */
	public static boolean useMirror = false;
	/**
	 * The app's own API, the base URL of the Retrofit services (GlobalConfiguration).
	 */
	public static String apiUrl = "https://api.app.example/";
	public static String xfapiUrl = "http://share.xfapi.top:88";
	public static String rijuTvUrl = "https://m.rijutv.com";
	public static String dilidiliUrl = "http://m.dilidili.co";
	public static String x4jdmUrl = "https://m.x4jdm.tv";
	public static String dmzjUrl = "http://m.dmzjc.com";
	public static String dmhyUrl = "http://dmhy.ye1213.com";
	public static String imomoeUrl = "http://m.imomoe.in";
	public static String bimibimiUrl = "http://www.bimibimi.tv";
	public static String nicotvUrl = "http://www.nicotv.club";

	/**
	 * Read by the page parsers. The code gives no address for them, so each starts as the declared
	 * site whose page layout its parser reads.
	 */
	public static String mobileUrl = imomoeUrl;
	public static String desktopUrl = x4jdmUrl;
	public static String baseUrl = imomoeUrl;
	public static String amUrl = imomoeUrl;
	public static String mvUrl = imomoeUrl;
	public static String aspUrl = imomoeUrl;
	public static String yinghuaUrl = bimibimiUrl;
	public static String leoUrl = dilidiliUrl;
	/**
	 * No site to start from: phpUrl is the HUAYUAN mirror; host3Url and host5Url are set from the
	 * config hosts.
	 */
	public static String phpUrl;
	public static String host3Url;
	public static String host5Url;
}
