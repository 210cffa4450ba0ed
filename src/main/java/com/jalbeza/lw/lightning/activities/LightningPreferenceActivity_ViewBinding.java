/*
 * Binds the settings activity's banner container field and clears it again. The one-argument
 * constructor searches the window's decor view, so it works only after the layout has been set.
 * unbind nulls both the field and the stored target, and a second call throws
 * IllegalStateException.
 */
package com.jalbeza.lw.lightning.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbeza.lw.lightning.R;

public class LightningPreferenceActivity_ViewBinding implements Unbinder {
  private LightningPreferenceActivity target;

  public LightningPreferenceActivity_ViewBinding(LightningPreferenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LightningPreferenceActivity_ViewBinding(LightningPreferenceActivity target, View source) {
    this.target = target;

    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.layoutBannerContainer, "field 'bannerContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LightningPreferenceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerContainer = null;
  }
}
