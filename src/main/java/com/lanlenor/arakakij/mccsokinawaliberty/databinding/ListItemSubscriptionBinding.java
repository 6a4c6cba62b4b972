/*
 * Inflates the list_item_subscription layout, or wraps an existing view of it, and exposes its
 * ConstraintLayout root, an inner ConstraintLayout, two TextViews and a SwitchMaterial. Both
 * inflate overloads end in bind, which requires all four children before the private constructor
 * stores them. Callers can therefore read or set the switch and texts without null checks.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class ListItemSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout linearLayoutLocations;

  @NonNull
  public final TextView subscriptionCategory;

  /**
   * SwitchMaterial comes from the Material Components library. bind casts the subscription_status
   * view to SwitchMaterial, so a plain Switch or other view with that id throws
   * ClassCastException.
   */
  @NonNull
  public final SwitchMaterial subscriptionStatus;

  @NonNull
  public final TextView subscriptionType;

  private ListItemSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayoutLocations, @NonNull TextView subscriptionCategory,
      @NonNull SwitchMaterial subscriptionStatus, @NonNull TextView subscriptionType) {
    this.rootView = rootView;
    this.linearLayoutLocations = linearLayoutLocations;
    this.subscriptionCategory = subscriptionCategory;
    this.subscriptionStatus = subscriptionStatus;
    this.subscriptionType = subscriptionType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload delegates with no parent and no attach, so the root's layout_ attributes are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSubscriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order listed, and the first null breaks out with id still set. If
    // subscription_status is missing, the message names it and subscription_type is not searched.
    missingId: {
      id = R.id.linearLayoutLocations;
      ConstraintLayout linearLayoutLocations = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLocations == null) {
        break missingId;
      }

      id = R.id.subscription_category;
      TextView subscriptionCategory = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCategory == null) {
        break missingId;
      }

      id = R.id.subscription_status;
      SwitchMaterial subscriptionStatus = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionStatus == null) {
        break missingId;
      }

      id = R.id.subscription_type;
      TextView subscriptionType = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionType == null) {
        break missingId;
      }

      return new ListItemSubscriptionBinding((ConstraintLayout) rootView, linearLayoutLocations,
          subscriptionCategory, subscriptionStatus, subscriptionType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
