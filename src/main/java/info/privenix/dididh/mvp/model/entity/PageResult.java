/*
 * Wraps one page of results of any type T together with a hasMore flag, which is false unless set.
 */
package info.privenix.dididh.mvp.model.entity;

import java.util.List;

public class PageResult<T> {
  private List<T> results;
  private boolean hasMore;

  public List<T> getResults() {
    return results;
  }

  public void setResults(List<T> results) {
    this.results = results;
  }

  public boolean hasMore() {
    return hasMore;
  }

  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }
}
