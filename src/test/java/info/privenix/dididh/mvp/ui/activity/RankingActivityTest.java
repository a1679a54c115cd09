/*
 * Opens RankingActivity, takes the list in its first fragment and waits for items. It checks that
 * at most 20 are shown. It lays the list out, so the footer view exists, and checks the footer's
 * text. Tapping the footer must show the member-only toast and start `ati.d`.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rankings: the play ranking's list, and its footer kept for members. */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Test
    public void playRankingShowsItsItemsAndTheFooterLeadsToMembership() throws Exception {
        RankingActivity screen = Robolectric.buildActivity(RankingActivity.class).setup().get();
        // Fragment 0 holds the play ranking; its view must exist after setup.
        RecyclerView list = screen.fragments.get(0).getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertTrue(Stage.idleUntil(() -> adapter.getData().size() > 0));
        // The list holds no more than 20 items.
        assertTrue(adapter.getData().size() <= 20);
        // Exact 360 by 6000 px gives the list room to bind every position, including the last.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 6000);
        // The last adapter position is the footer, as getItemCount includes it.
        View footer = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView;
        assertTrue(Stage.texts(footer).contains("继续查看剩余100+热番"));
        (footer instanceof android.widget.TextView ? footer : ((android.view.ViewGroup) footer).getChildAt(0)).performClick();
        // The click goes to the footer itself if it is a TextView, otherwise to its first child.
        assertEquals("抱歉, 该功能暂为会员功能, 请激活后使用!", ShadowToast.getTextOfLatestToast());
        assertEquals("info.privenix.dididh.ati.d",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
