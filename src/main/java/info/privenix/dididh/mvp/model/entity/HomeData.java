/*
 * Home screen payload: banners, a nested week-update list, several anime lists each with a
 * matching "more" link string, and an open-ended list of AnimeModule sections. Every accessor
 * stores or returns the exact reference it gets, with no null check, so a field that was never set
 * reads as null. AnimeModule keeps a title, link and list together in one entry, while the fixed
 * fields spread each section across a separate list and link.
 */
package info.privenix.dididh.mvp.model.entity;

import java.util.List;

public class HomeData {

  private List<Banner> banners;
  /**
   * A list of lists: each inner list is one group of WeekUpdate entries, and the outer list orders
   * the groups.
   */
  private List<List<WeekUpdate>> weekUpdate;
  private List<AnimeItem> recentlyUpdate;
  /**
   * Paired with latestContributionMoreLink on the next line; the two are set separately, and
   * nothing keeps them in step.
   */
  private List<AnimeItem> latestContribution;
  private String latestContributionMoreLink;
  private List<AnimeItem> editorRecommend;
  private List<AnimeItem> jpAnimes;
  private List<AnimeItem> cnAnimes;
  private List<AnimeItem> usaAnimes;
  private List<AnimeItem> movieAnimes;

  /**
   * Each link here belongs to the list with the same prefix, so jpAnimesMoreLink goes with
   * jpAnimes. A list may be set while its link stays null.
   */
  private String recentlyUpdateMoreLink;
  private String jpAnimesMoreLink;
  private String cnAnimesMoreLink;
  private String usaAnimesMoreLink;
  private String movieAnimesMoreLink;

  /**
   * Open-ended sections: unlike the fixed fields above, each entry brings its own title and link,
   * so adding a section needs no new field.
   */
  private List<AnimeModule> animeModules;

  public List<Banner> getBanners() {
    return banners;
  }

  public void setBanners(List<Banner> banners) {
    this.banners = banners;
  }

  /**
   * Returns the outer list itself, so changes a caller makes to it or its inner lists show up in
   * this object.
   */
  public List<List<WeekUpdate>> getWeekUpdate() {
    return weekUpdate;
  }

  public void setWeekUpdate(List<List<WeekUpdate>> weekUpdate) {
    this.weekUpdate = weekUpdate;
  }

  public List<AnimeItem> getRecentlyUpdate() {
    return recentlyUpdate;
  }

  public void setRecentlyUpdate(List<AnimeItem> recentlyUpdate) {
    this.recentlyUpdate = recentlyUpdate;
  }

  public List<AnimeItem> getLatestContribution() {
    return latestContribution;
  }

  public void setLatestContribution(List<AnimeItem> latestContribution) {
    this.latestContribution = latestContribution;
  }

  public String getLatestContributionMoreLink() {
    return latestContributionMoreLink;
  }

  public void setLatestContributionMoreLink(String latestContributionMoreLink) {
    this.latestContributionMoreLink = latestContributionMoreLink;
  }

  public List<AnimeItem> getEditorRecommend() {
    return editorRecommend;
  }

  public void setEditorRecommend(List<AnimeItem> editorRecommend) {
    this.editorRecommend = editorRecommend;
  }

  public List<AnimeItem> getJpAnimes() {
    return jpAnimes;
  }

  public void setJpAnimes(List<AnimeItem> jpAnimes) {
    this.jpAnimes = jpAnimes;
  }

  public List<AnimeItem> getCnAnimes() {
    return cnAnimes;
  }

  public void setCnAnimes(List<AnimeItem> cnAnimes) {
    this.cnAnimes = cnAnimes;
  }

  public List<AnimeItem> getUsaAnimes() {
    return usaAnimes;
  }

  public void setUsaAnimes(List<AnimeItem> usaAnimes) {
    this.usaAnimes = usaAnimes;
  }

  public List<AnimeItem> getMovieAnimes() {
    return movieAnimes;
  }

  public void setMovieAnimes(List<AnimeItem> movieAnimes) {
    this.movieAnimes = movieAnimes;
  }

  public String getRecentlyUpdateMoreLink() {
    return recentlyUpdateMoreLink;
  }

  public void setRecentlyUpdateMoreLink(String recentlyUpdateMoreLink) {
    this.recentlyUpdateMoreLink = recentlyUpdateMoreLink;
  }

  public String getJpAnimesMoreLink() {
    return jpAnimesMoreLink;
  }

  public void setJpAnimesMoreLink(String jpAnimesMoreLink) {
    this.jpAnimesMoreLink = jpAnimesMoreLink;
  }

  public String getCnAnimesMoreLink() {
    return cnAnimesMoreLink;
  }

  public void setCnAnimesMoreLink(String cnAnimesMoreLink) {
    this.cnAnimesMoreLink = cnAnimesMoreLink;
  }

  public String getUsaAnimesMoreLink() {
    return usaAnimesMoreLink;
  }

  public void setUsaAnimesMoreLink(String usaAnimesMoreLink) {
    this.usaAnimesMoreLink = usaAnimesMoreLink;
  }

  public String getMovieAnimesMoreLink() {
    return movieAnimesMoreLink;
  }

  public void setMovieAnimesMoreLink(String movieAnimesMoreLink) {
    this.movieAnimesMoreLink = movieAnimesMoreLink;
  }

  /**
   * Returns the stored list as is; it is null if setAnimeModules was never called.
   */
  public List<AnimeModule> getAnimeModules() {
    return animeModules;
  }

  public void setAnimeModules(List<AnimeModule> animeModules) {
    this.animeModules = animeModules;
  }

  /**
   * Static nested, so modules can be built without a HomeData instance.
   */
  public static class AnimeModule {
    private String title;
    private String moreLink;
    private List<AnimeItem> animes;

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getMoreLink() {
      return moreLink;
    }

    public void setMoreLink(String moreLink) {
      this.moreLink = moreLink;
    }

    public List<AnimeItem> getAnimes() {
      return animes;
    }

    public void setAnimes(List<AnimeItem> animes) {
      this.animes = animes;
    }
  }
}
