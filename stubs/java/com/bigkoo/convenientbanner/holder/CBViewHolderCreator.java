// Stand-in for ConvenientBanner 2.x com.bigkoo.convenientbanner.holder.CBViewHolderCreator (not served
// here): gives the layout of a banner page and makes the Holder for an inflated page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
