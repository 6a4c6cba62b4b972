/*
 * Wraps one inflated card_layout_submenu card so callers reach its item views through typed fields
 * instead of looking each one up by ID. Callers either inflate the layout through one of the
 * inflate overloads or pass an already inflated view to bind. Both paths end in bind, which checks
 * every required child and builds the binding once, so all fields stay final and non-null.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class CardLayoutSubmenuBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind casts the root itself rather than searching for a child, so this
   * card and getRoot() are one view.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView itemId;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemSubcategory;

  @NonNull
  public final TextView itemTitle;

  private CardLayoutSubmenuBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView itemId, @NonNull ImageView itemImage, @NonNull TextView itemSubcategory,
      @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.itemId = itemId;
    this.itemImage = itemImage;
    this.itemSubcategory = itemSubcategory;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLayoutSubmenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLayoutSubmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters that suit it.
    // Attaching is done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.card_layout_submenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLayoutSubmenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // naming the first missing view. For example, if item_id is found but item_image is absent,
    // the break comes at the second check and the exception names item_image.
    missingId: {
      CardView cardView = (CardView) rootView;

      id = R.id.item_id;
      TextView itemId = ViewBindings.findChildViewById(rootView, id);
      if (itemId == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_subcategory;
      TextView itemSubcategory = ViewBindings.findChildViewById(rootView, id);
      if (itemSubcategory == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new CardLayoutSubmenuBinding((CardView) rootView, cardView, itemId, itemImage,
          itemSubcategory, itemTitle);
    }
    // getResourceName turns the numeric ID into its readable package:type/name form for the
    // message. This line runs only after a required child was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
