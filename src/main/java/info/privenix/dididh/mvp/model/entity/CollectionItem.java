/*
 * Read-only record of one collection entry: what was saved, its cover and link, the last played
 * title and link, and two timestamps. All eight fields are strings with getters only, so the times
 * stay unparsed text here.
 */
package info.privenix.dididh.mvp.model.entity;

public class CollectionItem {
  private String title;
  private String cover;
  private String url;
  private String update;
  private String latestPlayTitle;
  private String latestPlayUrl;
  private String createTime;
  private String updateTime;

  public String getTitle() {
    return title;
  }

  public String getCover() {
    return cover;
  }

  public String getUrl() {
    return url;
  }

  public String getUpdate() {
    return update;
  }

  public String getLatestPlayTitle() {
    return latestPlayTitle;
  }

  public String getLatestPlayUrl() {
    return latestPlayUrl;
  }

  public String getCreateTime() {
    return createTime;
  }

  public String getUpdateTime() {
    return updateTime;
  }
}
