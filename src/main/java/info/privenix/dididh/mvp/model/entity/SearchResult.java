/*
 * Describes one search hit through plain text fields and an optional MagneticInfo block.
 * getMagneticInfo returns null when that block was never set, so callers must check before reading
 * it.
 */
package info.privenix.dididh.mvp.model.entity;

public class SearchResult {
  private String title;
  private String link;
  private String cover;
  private String status;
  /**
   * Unlike the other text fields, tags has a getter but no setter in this class.
   */
  private String tags;
  private String description;
  /**
   * This is null until setMagneticInfo is called.
   */
  private MagneticInfo magneticInfo;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public String getCover() {
    return cover;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getTags() {
    return tags;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public MagneticInfo getMagneticInfo() {
    return magneticInfo;
  }

  public void setMagneticInfo(MagneticInfo magneticInfo) {
    this.magneticInfo = magneticInfo;
  }

  /**
   * It is a static nested class, so it can be created without any SearchResult instance. All six
   * values are strings, including the size and the counts, so any arithmetic on them needs parsing
   * first.
   */
  public static class MagneticInfo {
    private String time;
    private String size;
    /**
     * seedCount and publisher can be set but have no getters in this class.
     */
    private String seedCount;
    private String downloadCount;
    private String completeCount;
    private String publisher;

    public String getTime() {
      return time;
    }

    public void setTime(String time) {
      this.time = time;
    }

    public String getSize() {
      return size;
    }

    public void setSize(String size) {
      this.size = size;
    }

    public void setSeedCount(String seedCount) {
      this.seedCount = seedCount;
    }

    public String getDownloadCount() {
      return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
      this.downloadCount = downloadCount;
    }

    public String getCompleteCount() {
      return completeCount;
    }

    public void setCompleteCount(String completeCount) {
      this.completeCount = completeCount;
    }

    public void setPublisher(String publisher) {
      this.publisher = publisher;
    }
  }
}
