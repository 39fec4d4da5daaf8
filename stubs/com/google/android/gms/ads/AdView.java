/*
 * Stand-in for the Google Mobile Ads service, which is not rebuilt in this project.
 * It never loads or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner slot usable from a layout. */
public class AdView extends FrameLayout {

  public AdView(Context context) {
    super(context);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Does nothing: no ad is loaded. */
  public void loadAd(AdRequest request) {
  }
}
