package info.privenix.dididh.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Title row of a home module (item type 3 of the home grid); type tells what a tap on its
 * right-hand text does.
 */
public class HomeModuleTitle implements MultiItemEntity {
  private String title;
  private String rightText;
  private String moreLink;
  private int resId;
  private int type;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getRightText() {
    return rightText;
  }

  public void setRightText(String rightText) {
    this.rightText = rightText;
  }

  public String getMoreLink() {
    return moreLink;
  }

  public void setMoreLink(String moreLink) {
    this.moreLink = moreLink;
  }

  public int getResId() {
    return resId;
  }

  public void setResId(int resId) {
    this.resId = resId;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override public int getItemType() {
    return 3;
  }
}
