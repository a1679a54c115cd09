/*
 * Declares one method taking an AnimeMoreActivity, for a component to inject.
 */
package info.privenix.dididh.di.component;

import info.privenix.dididh.mvp.ui.activity.yinhua.AnimeMoreActivity;

public interface AnimeMoreComponent {
  void inject(AnimeMoreActivity activity);
}
