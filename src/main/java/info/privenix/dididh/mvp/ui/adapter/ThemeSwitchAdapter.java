/*
 * Lists themes as rows with a swatch, the theme name drawn in its own color, and a checkbox. The
 * checkbox is checked on the row whose position equals selectedIndex. The selection and the
 * toolbar color start from ThemeSettings. setSelectedIndex re-reads the toolbar color and rebinds
 * all rows, so the checkbox tint follows whatever ThemeSettings reports at that moment.
 */
package info.privenix.dididh.mvp.ui.adapter;

import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.Theme;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.settings.ThemeSettings;

import java.util.List;

public class ThemeSwitchAdapter extends BaseQuickAdapter<Theme, BaseViewHolder> {

    private int selectedIndex = ThemeSettings.getTheme();
    /**
     * This holds a color resource id, which is resolved through ColorUtil.getColor when tinting.
     */
    private int toolbarColor = ThemeSettings.getToolbarColor();

    @Override
    protected void convert(BaseViewHolder helper, Theme theme) {
        convertItem(helper, theme);
    }

    public ThemeSwitchAdapter(@Nullable List data) {
        super(R.layout.item_theme, data);
    }

    protected void convertItem(BaseViewHolder helper, Theme theme) {
        helper.setImageResource(R.id.iv_color, theme.getColorRes());
        helper.setText(R.id.tv_color, theme.getColor());
        helper.setTextColor(R.id.tv_color, ColorUtil.getColor(theme.getColorRes()));
        CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setChecked(helper.getLayoutPosition() == selectedIndex);
        // setButtonTintList exists only from API 21, so older devices keep the default checkbox
        // tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            checkBox.setButtonTintList(ColorStateList.valueOf(ColorUtil.getColor(toolbarColor)));
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        this.toolbarColor = ThemeSettings.getToolbarColor();
        notifyDataSetChanged();
    }

}
