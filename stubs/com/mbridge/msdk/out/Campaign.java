// Plain stand-in for the Mintegral SDK (not served; README.md, "Stand-ins"): one native ad;
// the stand-in handlers never load any.
package com.mbridge.msdk.out;

public class Campaign {
}
