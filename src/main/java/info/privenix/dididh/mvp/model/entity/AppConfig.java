/*
 * Configuration holder for a host list, banner ads, payment and ad switches, search settings and
 * optional update details, with plain accessors that do no checks. Fields with initializers keep
 * those values until a setter replaces them; the rest start as null or zero. The nested UpdateInfo
 * adds two derived reads: a force flag computed from an int, and a web address with a fixed
 * fallback.
 */
package info.privenix.dididh.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import info.privenix.dididh.util.StringUtils;

import java.util.List;

public class AppConfig {
  private List<String> hosts;
  private List<Banner> ads;
  private String xPackageName;
  /**
   * Starts non-null, so readers get text even when no value has been set.
   */
  private String wxPublicName = "示例公众号";

  private String zhikouling;
  private String searchCode;
  private String price;
  /**
   * Both switches read false until a setter changes them.
   */
  private boolean canPay = false;
  private boolean loadAd = false;

  private UpdateInfo updateInfo;

  private List<String> searchFilter;

  /**
   * Defaults to 2 when never set; it is stored and returned without any range check.
   */
  private int defaultHome = 2;

  public String getZhikouling() {
    return zhikouling;
  }

  public void setZhikouling(String zhikouling) {
    this.zhikouling = zhikouling;
  }

  public String getSearchCode() {
    return searchCode;
  }

  public void setSearchCode(String searchCode) {
    this.searchCode = searchCode;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getPrice() {
    return price;
  }

  public UpdateInfo getUpdateInfo() {
    return updateInfo;
  }

  public void setUpdateInfo(UpdateInfo updateInfo) {
    this.updateInfo = updateInfo;
  }

  public boolean isCanPay() {
    return canPay;
  }

  public void setCanPay(boolean canPay) {
    this.canPay = canPay;
  }

  public List<String> getSearchFilter() {
    return searchFilter;
  }

  public void setSearchFilter(List<String> searchFilter) {
    this.searchFilter = searchFilter;
  }

  public boolean isLoadAd() {
    return loadAd;
  }

  public void setLoadAd(boolean loadAd) {
    this.loadAd = loadAd;
  }

  public int getDefaultHome() {
    return defaultHome;
  }

  public void setDefaultHome(int defaultHome) {
    this.defaultHome = defaultHome;
  }

  public List<String> getHosts() {
    return hosts;
  }

  public void setHosts(List<String> hosts) {
    this.hosts = hosts;
  }

  public List<Banner> getAds() {
    return ads;
  }

  public void setAds(List<Banner> ads) {
    this.ads = ads;
  }

  public String getxPackageName() {
    return xPackageName;
  }

  public void setxPackageName(String xPackageName) {
    this.xPackageName = xPackageName;
  }

  public String getWxPublicName() {
    return wxPublicName;
  }

  public void setWxPublicName(String wxPublicName) {
    this.wxPublicName = wxPublicName;
  }

  /**
   * Static nested, so it can exist without an AppConfig. The three annotated fields take their
   * JSON names from SerializedName; the others use their field names.
   */
  public static class UpdateInfo {
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("version_name")
    private String versionName;
    @SerializedName("update_description")
    private String updateDescription;

    /**
     * Held as an int; isForce turns it into a boolean.
     */
    private int force = 0;

    private String downloadUrl;

    private String webAddress;

    public int getVersionCode() {
      return versionCode;
    }

    public void setVersionCode(int versionCode) {
      this.versionCode = versionCode;
    }

    public String getVersionName() {
      return versionName;
    }

    public void setVersionName(String versionName) {
      this.versionName = versionName;
    }

    public String getUpdateDescription() {
      return updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
      this.updateDescription = updateDescription;
    }

    /**
     * True only for exactly 1: a stored 1 gives true, while 0, 2 or -1 all give false.
     */
    public boolean isForce() {
      return force == 1;
    }

    public void setForce(int force) {
      this.force = force;
    }

    public String getDownloadUrl() {
      return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
      this.downloadUrl = downloadUrl;
    }

    public String getWebAddress() {
      // When StringUtils.isEmpty flags the stored value, callers get the fixed address instead;
      // the field itself stays unchanged.
      if (StringUtils.isEmpty(webAddress)) {
        return "http://www.anime-site.example";
      }
      return webAddress;
    }

    public void setWebAddress(String webAddress) {
      this.webAddress = webAddress;
    }
  }
}
