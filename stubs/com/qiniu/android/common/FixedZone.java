/* Stand-in for Qiniu's zones; the local replacement has one bucket folder, whatever the zone. */
package com.qiniu.android.common;

public class FixedZone {

    public static final FixedZone zone0 = new FixedZone();
}
