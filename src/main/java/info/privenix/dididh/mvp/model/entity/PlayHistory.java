package info.privenix.dididh.mvp.model.entity;

/**
 * Saved play progress of one link (table PLAY_HISTORY, see PlayHistoryDao); duration is the
 * position reached and total the length, both in milliseconds.
 */
public class PlayHistory {
  private String link;
  private long duration;
  private long total;

  public PlayHistory() {
  }

  public PlayHistory(String link, long duration, long total) {
    this.link = link;
    this.duration = duration;
    this.total = total;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public long getTotal() {
    return total;
  }

  public void setTotal(long total) {
    this.total = total;
  }
}
