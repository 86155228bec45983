/* Stand-in for Qiniu's zones; the local replacement has one bucket folder, whatever the zone. */
package com.a.a.b;

public class b {

    public static final b b = new b();
}
