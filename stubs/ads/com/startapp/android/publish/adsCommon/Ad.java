/* Stand-in for the StartApp SDK (not rebuilt): the ad that a listener hears about. */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
