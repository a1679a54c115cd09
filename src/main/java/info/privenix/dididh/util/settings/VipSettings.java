/*
 * Payment settings in the default preferences: a price kept as a string that defaults to "16", a
 * can-pay flag that defaults to false, and a pay URL that has no setter here.
 */
package info.privenix.dididh.util.settings;

import info.privenix.dididh.util.Preferences;

public class VipSettings {

    public static void setVipPrice(String vipPrice) {
        Preferences.getDefault().put("VIP_PRICE", vipPrice);
    }

    public static String getVipPrice() {
        return Preferences.getDefault().get("VIP_PRICE", "16");
    }

    public static boolean canPay() {
        return Preferences.getDefault().get("CAN_PAY", false);
    }

    public static void setCanPay(boolean canPay) {
        Preferences.getDefault().put("CAN_PAY", canPay);
    }

    /**
     * Null while no pay URL is stored.
     */
    public static String getPayUrl() {
        return Preferences.getDefault().get("PAY_URL");
    }
}
