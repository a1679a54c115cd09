/*
 * Subclass of SettingActivity that adds nothing of its own.
 */
package info.privenix.dididh.ati;

import info.privenix.dididh.mvp.ui.activity.SettingActivity;

public class s extends SettingActivity {
}
