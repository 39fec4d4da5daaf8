/*
 * Stand-in for the Google Mobile Ads service, which is not rebuilt in this project.
 * It never loads or shows an ad.
 */
package com.google.android.gms.ads;

/** An empty ad request. */
public class AdRequest {

  private AdRequest() {
  }

  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
