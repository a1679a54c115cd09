/*
 * A loading dialog that spins a RotateLoading view. show starts the spinner only when the dialog
 * is not already showing, hide stops it and dismisses, and both print rather than throw any
 * exception. Cancelling with back needs a second press within 2 seconds.
 */
package info.privenix.dididh.mvp.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import info.privenix.dididh.R;

public class LoadingDialog extends Dialog {
  RotateLoading rotateLoading;

  /**
   * Starting at 0 means the first back press always shows the toast.
   */
  private long lastBackPressTime = 0;

  /**
   * 进度条
   */
  public LoadingDialog(Context context) {
    super(context, R.style.loading_dialog);
  }

  @SuppressLint("InflateParams")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_loading);
    setCanceledOnTouchOutside(false);
    setCancelable(true);
    rotateLoading = findViewById(R.id.rotateloading);
  }

  @Override
  public void onBackPressed() {
    // For example, a first press at t shows the toast; a press at t+1500 cancels, while one at
    // t+2500 shows the toast again and restarts the window.
    if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
      Toast.makeText(getContext(), "再按一次取消", Toast.LENGTH_SHORT)
           .show();
      lastBackPressTime = System.currentTimeMillis();
    }
    else {
      cancel();
    }
  }

  @Override
  public void show() {
    try {
      if (!isShowing()) {
        super.show();
        // Dialog runs onCreate during its first show, so rotateLoading has been looked up by this
        // point.
        rotateLoading.start();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void hide() {
    try {
      rotateLoading.stop(null);
      // Dismisses instead of only hiding the window.
      dismiss();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

}
