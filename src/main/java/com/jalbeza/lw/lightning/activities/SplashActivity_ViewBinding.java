/*
 * Binds the splash activity's required RelativeLayout to its splash_background field, looking it
 * up under the window's decor view unless another root view is passed, and nulls that field again
 * on unbind.
 */
package com.jalbeza.lw.lightning.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbeza.lw.lightning.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.splash_background = Utils.findRequiredViewAsType(source, R.id.splash_background, "field 'splash_background'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splash_background = null;
  }
}
