/*
 * Holds one episode's name and link plus a select flag. It must be Serializable because the
 * Serializable PlayDetail holds a list of these.
 */
package info.privenix.dididh.mvp.model.entity;

import java.io.Serializable;

public class Episode implements Serializable {
  private String name;
  private String link;
  /**
   * It is false until setSelect changes it.
   */
  private boolean select;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public boolean isSelect() {
    return select;
  }

  public void setSelect(boolean select) {
    this.select = select;
  }
}
