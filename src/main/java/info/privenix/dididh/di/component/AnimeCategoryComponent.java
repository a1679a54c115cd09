/*
 * Declares one method taking an AnimeCategoryActivity, for a component to inject.
 */
package info.privenix.dididh.di.component;

import info.privenix.dididh.mvp.ui.activity.AnimeCategoryActivity;

public interface AnimeCategoryComponent {
  void inject(AnimeCategoryActivity activity);
}
