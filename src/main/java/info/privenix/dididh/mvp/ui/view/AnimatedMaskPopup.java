/*
 * A full-screen PopupWindow base class. It inserts a translucent mask view as the first child of
 * the content view that the subclass builds, so the mask lies behind the subclass views, and
 * tapping the mask hides the popup. showWithAnimation toggles: it shows the window and plays the
 * subclass show animators together with a mask fade-in, or it hides the window if it is already
 * showing. hideWithAnimation plays the hide animators with a mask fade-out and dismisses the
 * window when they finish. Both animator sets are built on first use and then reused, and the
 * hiding flag turns repeated hide requests during the fade into no-ops.
 */
package info.privenix.dididh.mvp.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renvario.core.Logs;
import info.privenix.dididh.R;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有动画遮罩的Popup.
 * show(), hide()系列方法的执行线程需是主线程
 * 
 */
public abstract class AnimatedMaskPopup extends PopupWindow {
  /**
   * True from the hide animator's start until its end or cancel; hideWithAnimation returns at once
   * while it is set.
   */
  private boolean hiding = false;
  /**
   * Each is built lazily, once, so the subclass animator factories run at most one time per
   * instance.
   */
  private AnimatorSet showAnimator, hideAnimator;
  /**
   * Parallel lists, where entry i of itemBounds is the raw-screen rectangle that counts as a tap
   * on itemViews entry i.
   */
  private List<View> itemViews = null;
  private List<RectF> itemBounds = new ArrayList<>();
  protected Context context;

  private View maskView;

  public AnimatedMaskPopup(Context context) {
    super(context);
    this.context = context;
    // Runs before the subclass constructor body and before subclass field initializers. Fields the
    // subclass assigns in this callback must not have declaration initializers, or those
    // initializers would overwrite them. The root view must be a ViewGroup for this cast.
    ViewGroup contentView = (ViewGroup) createContentView(LayoutInflater.from(this.context));
    maskView = new View(this.context);
    maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    maskView.setBackgroundColor(ColorUtil.getColor(R.color.mask_translucent_color));
    maskView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideWithAnimation();
      }
    });

    // Index 0 makes the mask draw first, beneath every view the subclass inflated.
    contentView.addView(maskView, 0);
    setContentView(contentView);
    setBackgroundDrawable(new BitmapDrawable());
    setOutsideTouchable(false);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setFocusable(false);
    setAnimationStyle(R.style.anim_null);

    setTouchInterceptor(new View.OnTouchListener() {

      // Raw screen coordinates of the last DOWN or UP, used to tell a tap from a drag.
      float downX = 0, downY = 0;

      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        Logs.d("x:" + event.getX() + "; y:" + event.getY());
        // 坐标为正时交给弹出框自身处理
        if (event.getX() > 0 && event.getY() > 0) {
          return false;
        }
        // With no item list, every touch outside the positive-coordinate area goes to normal
        // dispatch.
        if (StringUtils.isEmpty(itemViews)) {
          return false;
        }

        switch (event.getAction()) {
          case MotionEvent.ACTION_UP:
            // 如果弹出框有item, 则先判断处理item点击, 这里将弹出框的响应区域划分为N个item的响应区域 + 一个无item的响应区域
            for (int i = 0; i < itemViews.size(); i++) {
              // A tap counts only if the finger stayed within 20px of its down point on both axes.
              // For example, down at (100,200) and up at (115,210) is a tap, but up at (125,200)
              // is not.
              if (itemBounds.get(i).contains(event.getRawX(), event.getRawY())
                  && (Math.abs(event.getRawX() - downX) < 20 && Math.abs(event.getRawY() - downY) < 20)) {
                itemViews.get(i).performClick();
                return true;
              }
            }
            // 再判断认为是点击关闭panel, 如果在特定区域点击了panel但没有执行任何操作, 也只是收起panel(但要限制一下点击抖动, 20px左右即认为是抖动, 被拦截掉)
            // downX,downY 在ACTION_DOWN的时候进行赋值
            if (Math.abs(event.getRawX() - downX) < 20 && Math.abs(event.getRawY() - downY) < 20) {
              hideWithAnimation();
            }
            // 抬起后同样记录当前位置
          case MotionEvent.ACTION_DOWN:
            downX = event.getRawX();
            downY = event.getRawY();
            break;
          default:
        }
        // Once the item list exists, DOWN, UP and every other action reaching here are consumed.
        return true;
      }

    });
  }

  private VisibilityListener visibilityListener;

  public interface VisibilityListener {
    void onVisibilityChanged(boolean isVisible);
  }

  /**
   * 将windows显示在指定的位置, 并设置一个显示动画.<br>
   * 可在parent中绑定事件来触发本windows的显示.<br>
   * 不需要资源回收
   * 
   */
  public void showWithAnimation(final View parent, int x, int y) {
    if (!isShowing()) {
      if (visibilityListener != null) {
        visibilityListener.onVisibilityChanged(true);
      }
      // x and y are offsets applied with right gravity against the parent's window.
      showAtLocation(parent, Gravity.RIGHT, x, y);
      if (showAnimator == null) {
        showAnimator = new AnimatorSet();
        List<Animator> showAnimators = createShowAnimators();
        // When the subclass supplies no animators the mask fade runs alone.
        if (StringUtils.isEmpty(showAnimators)) showAnimators = new ArrayList<>();
        showAnimators.add(ObjectAnimator.ofFloat(maskView, "alpha", 0f, 1f));

        showAnimator.playTogether(showAnimators);
        showAnimator.setInterpolator(new FastOutSlowInInterpolator());
        // The show and hide sets both run 300 ms with the same interpolator, so fade-in and
        // fade-out are symmetric.
        showAnimator.setDuration(300);
      }
      showAnimator.start();
    } else {
      // A call while the popup is showing hides it, which makes this method a toggle.
      hideWithAnimation();
    }
  }

  public void showWithAnimation(final View parent) {
    showWithAnimation(parent, 0, 0);
  }

  /**
   * 隐藏Windowns, 并启动一个动画
   */
  public void hideWithAnimation() {
    if (hiding) return;
    if (hideAnimator == null) {
      hideAnimator = new AnimatorSet();
      List<Animator> hideAnimators = createHideAnimators();
      // The subclass must return a mutable, non-null list here; unlike the show path, no
      // substitute list is made.
      hideAnimators.add(ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f));

      hideAnimator.playTogether(hideAnimators);
      hideAnimator.setInterpolator(new FastOutSlowInInterpolator());
      hideAnimator.setDuration(300);
      hideAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(android.animation.Animator animation) {
          super.onAnimationCancel(animation);
          hiding = false;
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
          super.onAnimationEnd(animation);
          hiding = false;
          // Android calls onAnimationEnd after onAnimationCancel, so a cancelled hide still
          // dismisses and notifies the listener.
          dismiss();
          if (AnimatedMaskPopup.this.visibilityListener != null) {
            AnimatedMaskPopup.this.visibilityListener.onVisibilityChanged(false);
          }
        }

        @Override
        public void onAnimationStart(android.animation.Animator animation) {
          super.onAnimationStart(animation);
          hiding = true;
        }
      });
    }
    hideAnimator.start();
  }

  /**
   * Called once from the constructor; the returned view must be a ViewGroup.
   */
  public abstract View createContentView(LayoutInflater inflater);

  public abstract List<Animator> createShowAnimators();

  public abstract List<Animator> createHideAnimators();

}
