/*
 * Read-only holder of a category's name and image, with no setters.
 */
package info.privenix.dididh.mvp.model.entity;

public class Category {
  private String name;
  private String img;

  public String getName() {
    return name;
  }

  public String getImg() {
    return img;
  }
}
