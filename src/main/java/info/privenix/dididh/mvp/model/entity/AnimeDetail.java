/*
 * Holds one anime's detail page data: descriptive text, an episode list, a ban flag and download
 * details. It has no logic beyond getters and setters.
 */
package info.privenix.dididh.mvp.model.entity;

import java.util.List;

public class AnimeDetail {
  private String title;
  private String cover;
  private String area;
  private String years;
  private String tags;
  private String intro;
  /**
   * The getter returns this same list object, so any change a caller makes through it shows up
   * here as well.
   */
  private List<Episode> episode;
  /**
   * This field has a getter but no setter, so only code inside this class or reflection can assign
   * it.
   */
  private String bbsId;
  /**
   * Being a primitive, it reads false when nothing has set it.
   */
  private boolean ban;
  /**
   * The download link and its password are two independent strings, and nothing here requires that
   * both are set together.
   */
  private String downloadUrl;
  private String downloadPassword;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getCover() {
    return cover;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public String getArea() {
    return area;
  }

  public void setArea(String area) {
    this.area = area;
  }

  public String getYears() {
    return years;
  }

  public void setYears(String years) {
    this.years = years;
  }

  public String getTags() {
    return tags;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }

  public String getIntro() {
    return intro;
  }

  public void setIntro(String intro) {
    this.intro = intro;
  }

  public List<Episode> getEpisode() {
    return episode;
  }

  public void setEpisode(List<Episode> episode) {
    this.episode = episode;
  }

  public String getBbsId() {
    return bbsId;
  }

  public boolean isBan() {
    return ban;
  }

  public void setBan(boolean ban) {
    this.ban = ban;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public String getDownloadPassword() {
    return downloadPassword;
  }

  public void setDownloadPassword(String downloadPassword) {
    this.downloadPassword = downloadPassword;
  }
}
