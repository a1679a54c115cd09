/*
 * A named, described group of AnimeItem entries, readable only through its getters.
 */
package info.privenix.dididh.mvp.model.entity;

import java.util.List;

public class RecommendPlate {
  private String name;
  private String desc;
  private List<AnimeItem> animes;

  public String getName() {
    return name;
  }

  public String getDesc() {
    return desc;
  }

  public List<AnimeItem> getAnimes() {
    return animes;
  }
}
