// Stand-in for ConvenientBanner 2.x com.bigkoo.convenientbanner.listener.OnItemClickListener (not served
// here): told the position of a tapped banner page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
