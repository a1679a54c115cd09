// Stand-in for the GDT (Tencent ads) SDK's com.qq.e.comm.adevent.ADListener: receives ad events.
package com.qq.e.comm.adevent;

public interface ADListener {
    void onADEvent(ADEvent event);
}
