/*
 * Serializable value object for one theme: an int color resource id, a color string and an int
 * theme resource id, all set in the constructor and changeable through setters.
 */
package info.privenix.dididh.mvp.model.entity;

import android.support.annotation.ColorRes;

import java.io.Serializable;

public class Theme implements Serializable {

  /**
   * android.support.annotation.ColorRes
   */
  private int colorRes;

  private String color;

  private int themeRes;

  public Theme(int colorRes, String color, int themeRes) {
    this.colorRes = colorRes;
    this.color = color;
    this.themeRes = themeRes;
  }

  public int getColorRes() {
    return colorRes;
  }

  public void setColorRes(@ColorRes int colorRes) {
    this.colorRes = colorRes;
  }

  public String getColor() {
    return color;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public int getThemeRes() {
    return themeRes;
  }

  public void setThemeRes(int themeRes) {
    this.themeRes = themeRes;
  }
}
