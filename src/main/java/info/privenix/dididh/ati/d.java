/*
 * Subclass of DonateActivity that adds nothing of its own.
 */
package info.privenix.dididh.ati;

import info.privenix.dididh.mvp.ui.activity.DonateActivity;

public class d extends DonateActivity {
}
