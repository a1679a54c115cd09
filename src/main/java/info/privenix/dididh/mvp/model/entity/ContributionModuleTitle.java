/*
 * Holds a contribution module's title text, link and resource id. It is Serializable with no
 * declared serialVersionUID, so Java derives one from the class structure.
 */
package info.privenix.dididh.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Title row of a contribution module (item type 1 of the contribution grid).
 */
public class ContributionModuleTitle implements MultiItemEntity, Serializable {
  private String title;
  private String link;
  private int resId;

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

  public int getResId() {
    return resId;
  }

  /**
   * This is a constant, so every instance reports the same view type whatever its fields hold.
   */
  @Override public int getItemType() {
    return 1;
  }
}
