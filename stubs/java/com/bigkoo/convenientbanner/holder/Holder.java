// Stand-in for ConvenientBanner 2.x com.bigkoo.convenientbanner.holder.Holder (not served here): the
// holder of one banner page; initView finds the page's views once, updateUI shows one item in them.
package com.bigkoo.convenientbanner.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
