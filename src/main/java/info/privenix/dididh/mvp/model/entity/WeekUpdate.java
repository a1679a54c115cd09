/*
 * Read-only weekly update entry: title, link, cover, chapter and a new flag read through isNew(),
 * which is false when unset.
 */
package info.privenix.dididh.mvp.model.entity;

import java.io.Serializable;

public class WeekUpdate implements Serializable {
  private String title;
  private String link;
  private String cover;
  private String chapter;
  private boolean isNew;

  public String getTitle() {
    return title;
  }

  public String getLink() {
    return link;
  }

  public String getCover() {
    return cover;
  }

  public String getChapter() {
    return chapter;
  }

  public boolean isNew() {
    return isNew;
  }
}
