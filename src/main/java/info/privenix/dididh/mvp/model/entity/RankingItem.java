/*
 * Read-only ranking entry: title, link, cover and status strings plus an int count that is 0 when
 * unset.
 */
package info.privenix.dididh.mvp.model.entity;

public class RankingItem {
  private String title;
  private String url;
  private String cover;
  private int count;
  private String status;

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public String getCover() {
    return cover;
  }

  public int getCount() {
    return count;
  }

  public String getStatus() {
    return status;
  }
}
