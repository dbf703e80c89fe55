/* Stand-in for the Google Mobile Ads SDK (not served for this build): only what Ads.java calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A banner: as big as its AdSize; once loaded, a light-grey bar with the word "Ad". */
public class AdView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private AdSize adSize;
  private String adUnitId;
  private boolean loaded;

  public AdView(Context context) { super(context); }

  public void setAdSize(AdSize adSize) { this.adSize = adSize; requestLayout(); }

  public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

  public String getAdUnitId() { return adUnitId; }

  public void loadAd(AdRequest request) { loaded = true; invalidate(); }

  @Override protected void onMeasure(int widthSpec, int heightSpec) {
    if (adSize == null) { super.onMeasure(widthSpec, heightSpec); return; }
    float density = getResources().getDisplayMetrics().density;
    setMeasuredDimension(resolveSize((int) (adSize.getWidth() * density), widthSpec),
        resolveSize((int) (adSize.getHeight() * density), heightSpec));
  }

  @Override protected void onDraw(Canvas canvas) {
    if (!loaded) return;
    canvas.drawColor(0xFFDDDDDD);
    paint.setColor(0xFF333333);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(getHeight() * 0.4f);
    canvas.drawText("Ad", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
  }
}
