/*
 * Binds the cardview_info_header card, which has a single required title text inside a CardView
 * root. The inflate overloads create the view and call bind, and bind looks up the one child
 * directly and throws if it is absent.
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

public final class CardviewInfoHeaderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The root card itself, cast in bind rather than found as a child.
   */
  @NonNull
  public final CardView sectionHeader;

  @NonNull
  public final TextView tvCardviewSectionTitle;

  private CardviewInfoHeaderBinding(@NonNull CardView rootView, @NonNull CardView sectionHeader,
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
  public static CardviewInfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewInfoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and passes the parent only for layout parameters. attachToParent
    // true then attaches through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.cardview_info_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewInfoHeaderBinding bind(@NonNull View rootView) {
    CardView sectionHeader = (CardView) rootView;

    // The child uses the same ID name as the section header layouts. This is possible because each
    // binding searches only within its own root.
    int id = R.id.tv_cardview_section_title;
    TextView tvCardviewSectionTitle = ViewBindings.findChildViewById(rootView, id);
    // With only one required child there is no labeled block: the exception is thrown right here,
    // naming this ID.
    if (tvCardviewSectionTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new CardviewInfoHeaderBinding((CardView) rootView, sectionHeader, tvCardviewSectionTitle);
  }
}
