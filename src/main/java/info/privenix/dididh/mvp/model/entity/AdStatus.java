/*
 * Mutable record that pairs a date string with two ad flags; both flags stay false unless the full
 * constructor or a setter changes them.
 */
package info.privenix.dididh.mvp.model.entity;

public class AdStatus {
  /**
   * The date is stored exactly as given; its format is never checked here.
   */
  public String date;

  /**
   * Both flags start false, so the empty constructor yields a status with neither flag raised
   * until a setter runs.
   */
  public boolean clickBannerAd = false;
  public boolean showRewardedAd = false;

  public AdStatus() {
  }

  public AdStatus(String date, boolean clickBannerAd, boolean showRewardedAd) {
    this.date = date;
    this.clickBannerAd = clickBannerAd;
    this.showRewardedAd = showRewardedAd;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public boolean getClickBannerAd() {
    return this.clickBannerAd;
  }

  public void setClickBannerAd(boolean clickBannerAd) {
    this.clickBannerAd = clickBannerAd;
  }

  public boolean getShowRewardedAd() {
    return this.showRewardedAd;
  }

  public void setShowRewardedAd(boolean showRewardedAd) {
    this.showRewardedAd = showRewardedAd;
  }
}
