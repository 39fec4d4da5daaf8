/*
 * Stand-in for the Google Mobile Ads service, which is not rebuilt in this project.
 * It never loads or shows an ad.
 */
package com.google.android.gms.ads;

/** Ad callbacks; the stand-ins never call them. */
public abstract class AdListener {
  public void onAdLoaded() {
  }
}
