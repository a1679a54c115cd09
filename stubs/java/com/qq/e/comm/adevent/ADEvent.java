// Stand-in for the GDT (Tencent ads) SDK's com.qq.e.comm.adevent.ADEvent: an event type with its
// parameters.
package com.qq.e.comm.adevent;

public class ADEvent {
    private final int type;
    private final Object[] paras;

    public ADEvent(int type, Object... paras) {
        this.type = type;
        this.paras = paras;
    }

    public int getType() {
        return type;
    }

    public Object[] getParas() {
        return paras;
    }
}
