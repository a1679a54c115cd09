package info.privenix.dididh.util.androidupnp;

/**
 * Process-wide UPnP settings: a shared stream address in a static field plus an enabled flag on a
 * lazily created singleton.
 */
public class UpnpSettings {

    /**
     * A public mutable static, so any code can change the address that every caller reads
     * afterwards.
     */
    public static String url = "http://api.tv.sohu.com/mapi/pplay/v5/m3u8/s106854108_z4749017932129_427986211.m3u8?vid=106854108&uid=YOUR_UID&plat=17&SOHUSVP=YOUR_SOHUSVP_TOKEN&pt=3&prod=h5&pg=1&eye=0&cv=1.0.0&qd=68000&src=pl&ca=4&cateCode=115&_c=1&appid=tv&oth=&cd=YOUR_CD_TOKEN";

    private static UpnpSettings instance;

    private boolean enabled = false;

    public static UpnpSettings getInstance() {
        if (instance == null) {
            instance = new UpnpSettings();
        }
        return instance;
    }

    /**
     * Setting the flag changes only the shared singleton's state.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
