/*
 * Binds the splash_screen layout, a ConstraintLayout root with one ImageView child, to typed
 * fields. The inflate overloads build the tree and pass its root to bind. bind casts the root,
 * looks up splash_logo and calls the private constructor.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class SplashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root instead of searching the children.
   */
  @NonNull
  public final ConstraintLayout splashBg;

  @NonNull
  public final ImageView splashLogo;

  private SplashScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout splashBg,
      @NonNull ImageView splashLogo) {
    this.rootView = rootView;
    this.splashBg = splashBg;
    this.splashLogo = splashLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater never attaches. A true attachToParent relies on a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a non-ConstraintLayout root throws ClassCastException
      // before splash_logo is checked.
      ConstraintLayout splashBg = (ConstraintLayout) rootView;

      id = R.id.splash_logo;
      ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      return new SplashScreenBinding((ConstraintLayout) rootView, splashBg, splashLogo);
    }
    // Only the splash_logo lookup can break out to here, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
