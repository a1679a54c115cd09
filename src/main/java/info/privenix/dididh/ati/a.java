/*
 * Subclass of MainActivity that adds nothing of its own.
 */
package info.privenix.dididh.ati;

import info.privenix.dididh.mvp.ui.activity.MainActivity;

public class a extends MainActivity {
}
