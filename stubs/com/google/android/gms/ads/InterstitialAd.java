/*
 * Stand-in for the Google Mobile Ads service, which is not rebuilt in this project.
 * It never loads or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that is never loaded, so it is never shown. */
public class InterstitialAd {
  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  /** Does nothing: no ad is requested, so the listener is never called. */
  public void loadAd(AdRequest request) {
  }

  public void setAdListener(AdListener listener) {
  }

  /** Always false: nothing is ever loaded. */
  public boolean isLoaded() {
    return false;
  }

  /** Does nothing. */
  public void show() {
  }
}
