/*
 * A popup panel for choosing playback speed and picture aspect mode, plus a switch for the bottom
 * progress bar whose initial state comes from PlayerSettings. populateOptions adds one text item
 * per entry in speeds and aspectModes, marking the entries equal to currentSpeed and currentAspect
 * green. Tapping an item moves the highlight, stores the value, calls the PlayOptionListener and
 * hides the popup, while the switch forwards changes without hiding. Child order matches list
 * order, which the click handlers rely on to locate the old highlight through indexOf.
 */
package info.privenix.dididh.mvp.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIFloatLayout;

import info.privenix.dididh.R;
import info.privenix.dididh.util.AnimationUtil;
import info.privenix.dididh.util.DensityUtil;
import info.privenix.dididh.util.settings.PlayerSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放速率控制/播放窗口控制的Popup
 *
 */
@SuppressWarnings("unchecked")
public class SpeedAspectPopup extends AnimatedMaskPopup {
	/**
	 * Assigned in createContentView during the base constructor, so these must keep no declaration
	 * initializers.
	 */
	ScrollView scrollView;
	QMUIFloatLayout speedLayout;
	QMUIFloatLayout aspectLayout;
	SwitchCompat progressSwitch;
	/**
	 * Initialized after the base constructor, so it is 0 during createContentView and correct by
	 * the time populateOptions runs.
	 */
	private int padding = DensityUtil.dpToPx(5);
	/**
	 * 1.0f matches the second entry of speeds exactly, which both the highlight test and indexOf
	 * need.
	 */
	private float currentSpeed = 1.0f;
	private int currentAspect = 0;
	List<Float> speeds = new ArrayList<Float>() {{
		add(0.5f);
		add(1.0f);
		add(1.25f);
		add(1.5f);
		add(2.0f);
		add(2.5f);
		add(3.0f);
	}};
	/**
	 * The codes are passed to onAspectSelected unchanged; only the labels in populateOptions
	 * describe them.
	 */
	List<Integer> aspectModes = new ArrayList<Integer>() {{
		add(0);//自适应
		add(1);//16:9
		add(2);//4:3
		add(4);//全屏
		add(-4);//拉伸全屏
	}};

	public interface PlayOptionListener {
		/**
		 * 选择播放速率的回调
		 */
		void onSpeedSelected(Float speed);

		/**
		 * 选择播放比例的回调
		 */
		void onAspectSelected(Integer aspectMode);

		/**
		 * 切换进度条显示类型
		 */
		void onBottomProgressChanged(boolean isBottom);
	}

	/**
	 * Assigned after super() returns, so it is still null while createContentView runs.
	 */
	private PlayOptionListener listener;

	public SpeedAspectPopup(Context context, PlayOptionListener listener) {
		super(context);
		this.listener = listener;
	}

	@SuppressLint("InflateParams")
	@Override
	public View createContentView(LayoutInflater inflater) {
		View contentView = inflater.inflate(R.layout.popup_play, null);
		speedLayout = contentView.findViewById(R.id.qfl_speed);
		aspectLayout = contentView.findViewById(R.id.qfl_pic);
		scrollView = contentView.findViewById(R.id.sv_parent);
		progressSwitch = contentView.findViewById(R.id.sc_progress);

		// The saved state is set before the change listener is attached, so restoring it does not
		// fire onBottomProgressChanged.
		progressSwitch.setChecked(PlayerSettings.isBottomProgress());
		progressSwitch.setOnCheckedChangeListener(this::onProgressSwitchChanged);
		return contentView;
	}

	private void onProgressSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		// The null guard keeps a toggle safe if no listener was given.
		if (listener == null) return;
		listener.onBottomProgressChanged(isChecked);

	}

	public void populateOptions() {
		// 填充播放速率选项
		for (Float speed : speeds) {
			TextView textView = new TextView(context);
			// Float.toString gives labels such as "0.5x" and "1.25x".
			textView.setText(speed + "x");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setTag(speed);
			textView.setPadding(padding, padding, padding, padding);
			if (speed.compareTo(currentSpeed) == 0) {
				textView.setTextColor(Color.GREEN);
			} else {
				textView.setTextColor(Color.WHITE);
			}
			textView.setOnClickListener(this::onSpeedClicked);
			speedLayout.addView(textView);
		}

		// 填充屏幕比例选项
		for (Integer aspectMode : aspectModes) {
			TextView textView = new TextView(context);
			String text = "";
			// An aspect code without a case here gets an empty label.
			switch (aspectMode) {
				case 0:
					text = "自适应";
				break;
				case 1:
					text = "16 : 9";
				break;
				case 2:
					text = "4 : 3";
				break;
				case 4:
					text = "铺满屏幕";
				break;
				case -4:
					text = "拉伸全屏";
				break;
				default:
					break;
			}
			textView.setText(text);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setTag(aspectMode);
			textView.setPadding(padding, padding, padding, padding);
			// The boxed Integer is unboxed here, so values are compared, not references.
			if (aspectMode == currentAspect) {
				textView.setTextColor(Color.GREEN);
			} else {
				textView.setTextColor(Color.WHITE);
			}
			textView.setOnClickListener(this::onAspectClicked);
			aspectLayout.addView(textView);
		}
	}


	/**
	 * 播放速率选择响应
	 *
	 * @param v 被点击的目标
	 */
	private void onSpeedClicked(View v) {
		Float targetRate = (Float) v.getTag();
		TextView tv;
		// indexOf boxes currentSpeed and uses Float.equals to find the child position; for
		// example, 1.0f gives index 1.
		tv = (TextView) speedLayout.getChildAt(speeds.indexOf(currentSpeed));
		tv.setTextColor(Color.WHITE);
		tv = (TextView) v;
		tv.setTextColor(Color.GREEN);
		currentSpeed = targetRate;
		// The listener receives the Float taken from the tag, which is exactly one of the entries
		// in speeds.
		listener.onSpeedSelected(targetRate);
		hideWithAnimation();
	}

	/**
	 * 播放比例选择响应
	 *
	 * @param v 被点击的目标
	 */
	private void onAspectClicked(View v) {
		Integer targetAspect = (Integer) v.getTag();
		TextView tv;
		// The child index comes from the mode's position in aspectModes; for example,
		// currentAspect 4 gives index 3.
		tv = (TextView) aspectLayout.getChildAt(aspectModes.indexOf(currentAspect));
		tv.setTextColor(Color.WHITE);
		tv = (TextView) v;
		tv.setTextColor(Color.GREEN);
		currentAspect = targetAspect;
		listener.onAspectSelected(targetAspect);
		hideWithAnimation();
	}

	@Override
	public List<Animator> createShowAnimators() {
		return new ArrayList<Animator>() {{
			// Mutable so the base class can append the mask fade; the panel slides in from one
			// slide distance to the right.
			add(ObjectAnimator.ofFloat(scrollView, "translationX", AnimationUtil.getSlideDistance(), 0));
		}};
	}

	@Override
	public List<Animator> createHideAnimators() {
		return new ArrayList<Animator>() {{
			// Reverses the show slide and must stay a mutable, non-null list for the base class.
			add(ObjectAnimator.ofFloat(scrollView, "translationX", 0, AnimationUtil.getSlideDistance()));
		}};
	}

}
