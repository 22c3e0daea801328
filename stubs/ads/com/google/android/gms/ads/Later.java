/* Part of the ad stand-ins (not rebuilt): every load answers later on the main looper, never at once. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class Later {
    public static void run(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, 500);
    }
}
