/*
 * Binds the cardview_section_header card, a CardView root with one required section title text.
 * The inflate overloads create the view and delegate to bind, and bind looks up that single child
 * and either returns a full binding or throws. The child's ID is the one the info and subscription
 * header bindings also use, each searching only under its own root.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class CardviewSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same view as rootView, because bind obtains it by casting the root.
   */
  @NonNull
  public final CardView sectionHeader;

  @NonNull
  public final TextView tvCardviewSectionTitle;

  private CardviewSectionHeaderBinding(@NonNull CardView rootView, @NonNull CardView sectionHeader,
      @NonNull TextView tvCardviewSectionTitle) {
    this.rootView = rootView;
    this.sectionHeader = sectionHeader;
    this.tvCardviewSectionTitle = tvCardviewSectionTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded. The parent only shapes layout parameters, and the manual
    // addView below needs a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.cardview_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewSectionHeaderBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a CardView, before the title is searched.
    CardView sectionHeader = (CardView) rootView;

    int id = R.id.tv_cardview_section_title;
    TextView tvCardviewSectionTitle = ViewBindings.findChildViewById(rootView, id);
    // Only one child is required, so the check throws directly without a labeled block, naming
    // tv_cardview_section_title through getResourceName.
    if (tvCardviewSectionTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new CardviewSectionHeaderBinding((CardView) rootView, sectionHeader,
        tvCardviewSectionTitle);
  }
}
