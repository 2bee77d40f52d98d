// Plain stand-in for the Mintegral SDK (not served; README.md, "Stand-ins"): a frame of native
// ads; the stand-in handlers never load any.
package com.mbridge.msdk.out;

public class Frame {
}
