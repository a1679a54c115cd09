/*
 * Holds what a play page shows: the episode and anime links, title, cover, a list of line strings
 * and the episode list. Because the class is Serializable, every field type, Episode included,
 * must be serializable too.
 */
package info.privenix.dididh.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public class PlayDetail implements Serializable {
  private String title;
  private String desc;
  private String link;
  private String playLink;
  private String animeLink;
  private String cover;
  /**
   * The getter returns this same list object, so edits made through it change this object.
   */
  private List<String> lines;
  /**
   * This shares Episode items with whatever list was passed to setEpisode, because no copy is
   * made.
   */
  private List<Episode> episode;
  /**
   * bbsId and oPlayAddress have getters only. The getter for the second keeps the field's
   * lowercase o, as getoPlayAddress.
   */
  private String bbsId;
  private String oPlayAddress;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public String getPlayLink() {
    return playLink;
  }

  public void setPlayLink(String playLink) {
    this.playLink = playLink;
  }

  public String getAnimeLink() {
    return animeLink;
  }

  public void setAnimeLink(String animeLink) {
    this.animeLink = animeLink;
  }

  public String getCover() {
    return cover;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public List<String> getLines() {
    return lines;
  }

  public void setLines(List<String> lines) {
    this.lines = lines;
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

  public String getoPlayAddress() {
    return oPlayAddress;
  }
}
