/*
 * Inflates the list_item_subscription_to_subcategory layout, or wraps an existing view of it, and
 * exposes its LinearLayout root, a Button, a ConstraintLayout and two TextViews. Both inflate
 * overloads end in bind, which searches the four children in a fixed order and throws on the first
 * absent one. The Button and texts are therefore always present on a returned binding.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class ListItemSubscriptionToSubcategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind casts the btn_more view to Button, so a view of another type with that id throws
   * ClassCastException instead of returning null.
   */
  @NonNull
  public final Button btnMore;

  @NonNull
  public final ConstraintLayout linearLayoutToSubcategories;

  @NonNull
  public final TextView subscriptionCategory;

  @NonNull
  public final TextView subscriptionType;

  private ListItemSubscriptionToSubcategoryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnMore, @NonNull ConstraintLayout linearLayoutToSubcategories,
      @NonNull TextView subscriptionCategory, @NonNull TextView subscriptionType) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.linearLayoutToSubcategories = linearLayoutToSubcategories;
    this.subscriptionCategory = subscriptionCategory;
    this.subscriptionType = subscriptionType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSubscriptionToSubcategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSubscriptionToSubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attachment happens below through addView, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.list_item_subscription_to_subcategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSubscriptionToSubcategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If btn_more and linearLayoutToSubcategories are found but subscription_category is not, the
    // break leaves id at R.id.subscription_category. The message then names it, and
    // subscription_type is skipped.
    missingId: {
      id = R.id.btn_more;
      Button btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.linearLayoutToSubcategories;
      ConstraintLayout linearLayoutToSubcategories = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutToSubcategories == null) {
        break missingId;
      }

      id = R.id.subscription_category;
      TextView subscriptionCategory = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCategory == null) {
        break missingId;
      }

      id = R.id.subscription_type;
      TextView subscriptionType = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionType == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match getRoot's return type, and a root of a different
      // view type throws ClassCastException here.
      return new ListItemSubscriptionToSubcategoryBinding((LinearLayout) rootView, btnMore,
          linearLayoutToSubcategories, subscriptionCategory, subscriptionType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
