/*
 * A popup panel that lists playback sources and episodes as text items in two float layouts,
 * marking the current one of each green and the rest white. bindDetail rebuilds both lists from a
 * PlayDetail, and bindLines rebuilds only the sources from a plain list. Each item stores its
 * position as its plain tag and its link under the tag_view_line key. Tapping an unselected item
 * hides the popup, moves the highlight, updates selectedLine or selectedEpisode and posts an
 * EventBus event. playLastEpisode and playNextEpisode switch episodes by clicking the neighbouring
 * item, and the panel slides in and out along the x axis.
 */
package info.privenix.dididh.mvp.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIFloatLayout;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.PlayDetail;
import info.privenix.dididh.util.AnimationUtil;
import info.privenix.dididh.util.DensityUtil;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@SuppressWarnings("unchecked")
public class EpisodeListPopup extends AnimatedMaskPopup {
  /**
   * Assigned by createContentView while the base constructor runs, so these declarations must stay
   * without initializers.
   */
  ScrollView scrollView;
  QMUIFloatLayout episodeLayout;
  QMUIFloatLayout lineLayout;
  /**
   * Both indexes are child positions in their layouts; one outside the current child count (none
   * marked) leaves the click handlers no old item to turn white.
   */
  private int selectedLine = 0;
  private int selectedEpisode = 0;
  /**
   * Initialized only after super() returns, so it holds 0 inside createContentView and is usable
   * only in the bind methods.
   */
  private int padding = DensityUtil.dpToPx(5);

  public EpisodeListPopup(Context context) {
    super(context);
  }

  @SuppressLint("InflateParams")
  @Override
  public View createContentView(LayoutInflater inflater) {

    // The inflated root must be a ViewGroup, because the base class casts it to add the mask.
    View contentView = inflater.inflate(R.layout.popup_play_memu, null);
    lineLayout = contentView.findViewById(R.id.qfl_line);
    episodeLayout = contentView.findViewById(R.id.qfl_episode);
    scrollView = contentView.findViewById(R.id.sv_parent);

    return contentView;
  }

  @Override
  public List<Animator> createShowAnimators() {
    // A mutable anonymous ArrayList is needed because the base class appends the mask fade to it.
    // The panel starts one slide distance to the right and moves to 0.
    return new ArrayList<Animator>() {{
      add(ObjectAnimator.ofFloat(scrollView, "translationX",
        AnimationUtil.getSlideDistance(), 0));
    }};
  }

  @Override
  public List<Animator> createHideAnimators() {
    // Mirrors the show animator, and must also be mutable and non-null for the base to append to.
    return new ArrayList<Animator>() {{
      add(ObjectAnimator.ofFloat(scrollView, "translationX",
        0, AnimationUtil.getSlideDistance()));
    }};
  }

  public void bindDetail(PlayDetail detail) {
    // Views are rebuilt on each bind; the line selection keeps its old value if no line in the new
    // data is marked, and no episode is selected then.
    lineLayout.removeAllViews();
    episodeLayout.removeAllViews();
    if (StringUtils.isNotEmpty(detail.getLines())) {
      // 填充线路
      for (int i = 0; i < detail.getLines().size(); i++) {
        TextView textView = new TextView(context);
        // Labels are 1-based, so index 0 shows as "源1".
        textView.setText("源" + (i + 1));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The plain tag holds the index, which the click handlers read back through toString and
        // parseInt.
        textView.setTag(i);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTag(R.string.tag_view_line, detail.getLines().get(i));
        // The current source is found by string equality with the play link. If several entries
        // match, all of them turn green but selectedLine keeps the last match.
        if (detail.getPlayLink().equals(detail.getLines().get(i))) {
          textView.setTextColor(Color.GREEN);
          selectedLine = i;
        }
        else {
          textView.setTextColor(Color.WHITE);
        }
        textView.setOnClickListener(this::onDetailLineClicked);
        lineLayout.addView(textView);
      }
    }

    // Reset so that a detail with no selected episode leaves no stale index behind.
    selectedEpisode = -1;
    if (StringUtils.isNotEmpty(detail.getEpisode())) {
      // 填充剧集
      for (int i = 0; i < detail.getEpisode().size(); i++) {
        TextView textView = new TextView(context);
        textView.setText(detail.getEpisode().get(i).getName());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTag(i);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTag(R.string.tag_view_line, detail.getEpisode().get(i).getLink());
        // If several episodes report isSelect, all turn green and selectedEpisode keeps the last
        // one.
        if (detail.getEpisode().get(i).isSelect()) {
          // 找到当前播放的剧集
          textView.setTextColor(Color.GREEN);
          selectedEpisode = i;
        }
        else {
          textView.setTextColor(Color.WHITE);
        }
        textView.setOnClickListener(this::onEpisodeClicked);
        episodeLayout.addView(textView);
      }
    }
  }

  /**
   * 线路
   */
  private void onDetailLineClicked(View v) {
    int id = Integer.parseInt(v.getTag()
                               .toString());
    // Tapping the item that is already current does nothing, and the popup stays open.
    if (id == selectedLine) return;
    hideWithAnimation();
    ((TextView) v).setTextColor(Color.GREEN);
    // ViewGroup.getChildAt returns null for an out-of-range index, so an unmarked old selection is
    // simply skipped.
    TextView selected = (TextView) lineLayout.getChildAt(selectedLine);
    if (selected != null) selected.setTextColor(Color.WHITE);
    selectedLine = id;
    // The line event carries the index, not the stored link.
    EventBus.getDefault()
            .post(id, "SWITCH_PLAY_LINE_BY_POPUP");
  }

  private void onEpisodeClicked(View v) {
    int id = Integer.parseInt(v.getTag()
                               .toString());
    if (id == selectedEpisode) return;
    hideWithAnimation();
    ((TextView) v).setTextColor(Color.GREEN);
    TextView selected = (TextView) episodeLayout.getChildAt(selectedEpisode);
    if (selected != null) selected.setTextColor(Color.WHITE);
    selectedEpisode = id;
    // The episode event carries the link string stored under tag_view_line, not the index.
    EventBus.getDefault()
            .post(v.getTag(R.string.tag_view_line)
                    .toString(),
              "SWITCH_PLAY_EPISODE");
  }

  /**
   * Rebuilds only the line list; selectedIndex marks the selected index and, if out of range, leaves
   * selectedLine unchanged.
   */
  public void bindLines(List<String> lines, int selectedIndex) {
    lineLayout.removeAllViews();
    if (StringUtils.isNotEmpty(lines)) {
      // 填充线路
      for (int i = 0; i < lines.size(); i++) {
        TextView textView = new TextView(context);
        textView.setText("源" + (i + 1));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTag(i);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTag(R.string.tag_view_line, lines.get(i));

        if (selectedIndex == i) {
          textView.setTextColor(Color.GREEN);
          selectedLine = i;
        }
        else {
          textView.setTextColor(Color.WHITE);
        }
        // Source items built here use onSimpleLineClicked, which posts the same index event as
        // onDetailLineClicked.
        textView.setOnClickListener(this::onSimpleLineClicked);
        lineLayout.addView(textView);
      }
    }
  }

  private void onSimpleLineClicked(View v) {
    int id = Integer.parseInt(v.getTag()
                               .toString());
    if (id == selectedLine) return;
    hideWithAnimation();
    ((TextView) v).setTextColor(Color.GREEN);
    TextView selected = (TextView) lineLayout.getChildAt(selectedLine);
    if (selected != null) selected.setTextColor(Color.WHITE);
    selectedLine = id;
    EventBus.getDefault()
            .post(id, "SWITCH_PLAY_LINE_BY_POPUP");
  }

  public void playLastEpisode() {
    // With selectedEpisode 0, or none selected, there is no previous one; otherwise the previous
    // item's click handler does the switch, including the event post.
    if (selectedEpisode > 0 && selectedEpisode < episodeLayout.getChildCount()) {
      TextView textView = (TextView) episodeLayout.getChildAt(selectedEpisode - 1);
      textView.performClick();
      // The toast is shown right after the click handler has started hiding the popup and posted
      // the switch event.
      ToastUtils.show("正在为你切换 " + textView.getText() + ", 请稍后...");
    }
    else {
      ToastUtils.show("没有上一集了");
    }
  }

  public int getSelectedLine() {
    return selectedLine;
  }

  public void playNextEpisode() {
    // For example, with 5 episodes and selectedEpisode 2, child 3 is clicked; with 4 it reports no
    // next. With -1 (none selected) child 0 is clicked, so "next" starts from the first episode.
    if (episodeLayout.getChildCount() != 0 && selectedEpisode != episodeLayout.getChildCount() - 1) {
      // 如果还不是最后一集的话
      TextView textView = (TextView) episodeLayout.getChildAt(selectedEpisode + 1);
      // Null when the index after selectedEpisode lies outside the layout's children.
      if (textView == null) {
        ToastUtils.show("切换失败, 请返回重试!");
      }
      else {
        textView.performClick();
        ToastUtils.show("正在为你切换 " + textView.getText() + ", 请稍后...");
      }
    }
    else {
      ToastUtils.show("没有下一集了");
    }
  }
}
