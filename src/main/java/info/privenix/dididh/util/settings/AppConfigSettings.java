/*
 * Saves the app config as JSON in the "config" preference store and copies its host list into the
 * static SiteUrls fields. It also keeps the ad flag under a separate AD key, so isAd reads a plain
 * boolean without parsing the JSON.
 */
package info.privenix.dididh.util.settings;

import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.util.Preferences;
import info.privenix.dididh.util.StringUtils;

import com.google.gson.Gson;

public class AppConfigSettings {

    public static void saveConfig(info.privenix.dididh.mvp.model.entity.AppConfig config) {
        // AD is written from the same config being saved, so isAd stays in step with the stored
        // JSON.
        setAd(config.isLoadAd());
        Preferences.getPreferences("config").put("APPCONFIG", (new Gson()).toJson(config));
    }

    public static info.privenix.dididh.mvp.model.entity.AppConfig getConfig() {
        String s = Preferences.getPreferences("config").get("APPCONFIG");
        if (StringUtils.isEmpty(s))
            return null;
        try {
            return (new Gson()).fromJson(s, info.privenix.dididh.mvp.model.entity.AppConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void applySiteUrls(info.privenix.dididh.mvp.model.entity.AppConfig config) {
        if (config == null)
            return;

        // With fewer than four hosts every SiteUrls field is left unchanged. The first four
        // entries are positional: dilidili, dmzj, x4jdm, then host3.
        if (!StringUtils.isNotEmpty(config.getHosts()) || config.getHosts().size() < 4)
            return;

        SiteUrls.dilidiliUrl = config.getHosts().get(0);
        SiteUrls.dmzjUrl = config.getHosts().get(1);
        SiteUrls.x4jdmUrl = config.getHosts().get(2);
        SiteUrls.host3Url = config.getHosts().get(3);

        //补充三个地址
        if (config.getHosts().size() >= 5)
            SiteUrls.dmhyUrl = config.getHosts().get(4);
        // The extra entries are optional. A list of five hosts sets only dmhyUrl from index 4 and
        // leaves host5Url and nicotvUrl at their previous values.
        if (config.getHosts().size() >= 6)
            SiteUrls.host5Url = config.getHosts().get(5);
        if (config.getHosts().size() >= 7)
            SiteUrls.nicotvUrl = config.getHosts().get(6);
    }

    public static void setAd(Boolean ad) {
        // A null ad throws NullPointerException when it is unboxed.
        Preferences.getPreferences("config").put("AD", ad.booleanValue());
    }

    public static Boolean isAd() {
        // Reads false until a config has been saved.
        return Preferences.getPreferences("config").get("AD", false);
    }

    public static String getPublicAccountName(){
        info.privenix.dididh.mvp.model.entity.AppConfig config = AppConfigSettings.getConfig();
        if (config != null)
            return config.getWxPublicName();
        // The fallback name is used only when no config is stored or the stored one fails to
        // parse. A stored config's name is returned as it is.
        return "嘀嘀动画";
    }
}
