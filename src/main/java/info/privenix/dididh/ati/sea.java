/*
 * Subclass of SearchActivity that adds nothing of its own.
 */
package info.privenix.dididh.ati;

import info.privenix.dididh.mvp.ui.activity.SearchActivity;

public class sea extends SearchActivity {
}
