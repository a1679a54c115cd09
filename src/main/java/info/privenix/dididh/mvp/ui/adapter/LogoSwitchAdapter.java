/*
 * Lists two fixed logo drawables and marks the row whose position equals selectedIndex. It starts
 * from the stored logo setting. setSelectedIndex changes the mark and rebinds every row.
 */
package info.privenix.dididh.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.privenix.dididh.R;
import info.privenix.dididh.util.settings.LogoSettings;

import java.util.ArrayList;

public class LogoSwitchAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * The index is a list position: 0 is logo2_round and 1 is logo_round.
     */
    private int selectedIndex = LogoSettings.getLogo();

    public LogoSwitchAdapter() {
        super(R.layout.item_logo, new ArrayList<Integer>() {
            {
                add(R.drawable.logo2_round);
                add(R.drawable.logo_round);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer logo) {
        convertItem(helper, logo);
    }

    protected void convertItem(BaseViewHolder helper, Integer logo) {
        helper.setImageResource(R.id.iv_logo, logo);
        // The label is the position followed by "号", so position 0 reads "0号".
        helper.setText(R.id.tv_index, helper.getAdapterPosition() + "号");
        helper.setGone(R.id.iv_select, selectedIndex == helper.getAdapterPosition());
        // The spacer is shown on every row except the last.
        helper.setGone(R.id.space, helper.getLayoutPosition() != getItemCount() - 1);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

}
