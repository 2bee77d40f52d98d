// Plain stand-in for the Mintegral SDK (not served; README.md, "Stand-ins"): an on/off setting.
package com.mbridge.msdk.out;

public enum MBMultiStateEnum {
    positive,
    negative
}
