// Stand-in for the GDT (Tencent ads) SDK's com.qq.e.comm.a (the SDK ships it under this short
// name): its mapper from an error code to an AdError.
package com.qq.e.comm;

import com.qq.e.comm.util.AdError;

public class a {
    public static AdError a(Integer code) {
        switch (code) {
            case 5004:
                return new AdError(code, "没有广告");
            default:
                return new AdError(code, "广告错误 " + code);
        }
    }
}
