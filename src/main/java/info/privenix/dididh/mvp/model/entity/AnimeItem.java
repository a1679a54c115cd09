/*
 * Holds one anime entry's text, link and image strings plus two layout values, type and left. Only
 * this class's setters change those two values.
 */
package info.privenix.dididh.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One anime card of a list or grid; its type is its view type in the home grid.
 */
public class AnimeItem implements MultiItemEntity {
  private String title;
  private String link;
  private String img;
  private String update;
  private String watch;
  private String username;
  /**
   * getItemType returns this unchanged, so it is 0 until setType is called.
   */
  private int type;
  /**
   * This is false by default, and only setLeft changes it.
   */
  private boolean left;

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

  public String getImg() {
    return img;
  }

  public void setImg(String img) {
    this.img = img;
  }

  public String getUpdate() {
    return update;
  }

  public void setUpdate(String update) {
    this.update = update;
  }

  public void setWatch(String watch) {
    this.watch = watch;
  }

  public String getUsername() {
    return username;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setLeft(boolean left) {
    this.left = left;
  }

  @Override public int getItemType() {
    return type;
  }
}
