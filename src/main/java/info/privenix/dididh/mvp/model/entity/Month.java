/*
 * Name and link have setters but no getters in this class.
 */
package info.privenix.dididh.mvp.model.entity;

public class Month {
  private String name;
  private String link;

  public void setName(String name) {
    this.name = name;
  }

  public void setLink(String link) {
    this.link = link;
  }
}
