/*
 * Declares CollectionActivity injection; DaggerCollectionComponent implements it with presenter,
 * adapter and dialog.
 */
package info.privenix.dididh.di.component;

import info.privenix.dididh.mvp.ui.activity.CollectionActivity;

public interface CollectionComponent {
  void inject(CollectionActivity activity);
}
