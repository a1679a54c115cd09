/*
 * Holds one banner's title, image, link and type strings. type has a getter but no setter, so it
 * is assigned only inside the class or by reflection.
 */
package info.privenix.dididh.mvp.model.entity;

public class Banner {
  private String title;
  private String img;
  private String link;
  private String type;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getImg() {
    return img;
  }

  public void setImg(String img) {
    this.img = img;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public String getType() {
    return type;
  }
}
