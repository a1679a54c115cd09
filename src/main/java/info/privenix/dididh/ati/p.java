/*
 * Subclass of PlayDetailActivity2 that adds nothing of its own.
 */
package info.privenix.dididh.ati;

import info.privenix.dididh.mvp.ui.activity.PlayDetailActivity2;

public class p extends PlayDetailActivity2 {
}
