/*
 * Serves both row kinds of a comment list. Author, text, time and reply fields fill a comment row,
 * while title, link, isDetail, img, name, discount and amount fill the other row. getItemType
 * hands the stored itemType to the adapter as the view type.
 */
package info.privenix.dididh.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A comment (item type 0) or a shop ad shown among the comments (item type 1).
 */
public class Comment implements MultiItemEntity {
  /**
   * This is a boxed Long, so it stays null when unset, whereas the primitive uid falls back to 0.
   */
  private Long id;
  private int uid;
  private String avatar;
  private String nickname;
  private String content;
  private String createTime;
  /**
   * This is a boxed Integer that can stay null, unlike uid, and replyNickname is set and read
   * alongside it.
   */
  private Integer replyUid;
  private String replyNickname;
  /**
   * There is no setter, so this stays 0 unless assigned inside the class or by reflection.
   */
  private int reportCount;
  private String title;
  private String link;
  /**
   * This is a boxed Boolean read through isDetail(). A caller that unboxes it into a boolean gets
   * a NullPointerException when it is null.
   */
  private Boolean isDetail;
  private String img;
  private String name;
  private String discount;
  private String amount;
  /**
   * It cannot be set through this class and is returned as is by getItemType, 0 by default.
   */
  private int itemType;

  public Long getId() {
    return id;
  }

  public int getUid() {
    return uid;
  }

  public void setUid(int uid) {
    this.uid = uid;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public Integer getReplyUid() {
    return replyUid;
  }

  public void setReplyUid(Integer replyUid) {
    this.replyUid = replyUid;
  }

  public String getReplyNickname() {
    return replyNickname;
  }

  public void setReplyNickname(String replyNickname) {
    this.replyNickname = replyNickname;
  }

  public int getReportCount() {
    return reportCount;
  }

  public String getTitle() {
    return title;
  }

  public String getLink() {
    return link;
  }

  public Boolean isDetail() {
    return isDetail;
  }

  public String getImg() {
    return img;
  }

  public String getName() {
    return name;
  }

  public String getDiscount() {
    return discount;
  }

  public String getAmount() {
    return amount;
  }

  @Override public int getItemType() {
    return itemType;
  }
}
