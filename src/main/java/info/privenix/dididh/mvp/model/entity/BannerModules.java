/*
 * Holder pairing a banner list with named module groups, each group carrying a link and its anime
 * items; accessors store and return the list references directly.
 */
package info.privenix.dididh.mvp.model.entity;

import java.util.List;

public class BannerModules {
  /**
   * These fields are package-private, so code in the same package can bypass the getters.
   */
  List<Banner> banners;
  List<ModuleGroup> modules;

  public List<Banner> getBanners() {
    return banners;
  }

  public void setBanners(List<Banner> banners) {
    this.banners = banners;
  }

  public List<ModuleGroup> getModules() {
    return modules;
  }

  public void setModules(List<ModuleGroup> modules) {
    this.modules = modules;
  }

  /**
   * This is an inner class, not a static one, so each ModuleGroup needs an enclosing BannerModules
   * instance to be created.
   */
  public class ModuleGroup {

    private String name;
    private String link;
    private List<AnimeItem> items;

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

    public List<AnimeItem> getItems() {
      return items;
    }

    public void setItems(List<AnimeItem> items) {
      this.items = items;
    }
  }
}
