/*
 * Holds a single collect flag, which reads false unless the field is assigned.
 */
package info.privenix.dididh.mvp.model.entity;

public class CollectInfo {
  private boolean collect;

  public boolean getCollect() {
    return collect;
  }
}
