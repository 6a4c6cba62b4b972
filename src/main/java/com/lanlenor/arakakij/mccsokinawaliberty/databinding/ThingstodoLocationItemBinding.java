/*
 * Binds the thingstodo_location_item layout: a CardView root holding a ConstraintLayout, an image
 * and four text views. bind is the only path to an instance, called directly on an existing view
 * or by either inflate overload after creating one. It resolves the children by id in field order
 * and passes them, together with the root under two names, to the private constructor. Because any
 * missing child aborts with an exception, a returned binding always has all seven public fields
 * set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class ThingstodoLocationItemBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a CardView; locationcardView holds the same reference.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView itemId;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemPosition;

  @NonNull
  public final TextView itemSubcategory;

  @NonNull
  public final TextView itemTitle;

  /**
   * Set from the root rather than a child lookup, so it and getRoot() return the same CardView.
   */
  @NonNull
  public final CardView locationcardView;

  @NonNull
  public final ConstraintLayout relativeLayout;

  private ThingstodoLocationItemBinding(@NonNull CardView rootView, @NonNull TextView itemId,
      @NonNull ImageView itemImage, @NonNull TextView itemPosition,
      @NonNull TextView itemSubcategory, @NonNull TextView itemTitle,
      @NonNull CardView locationcardView, @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.itemId = itemId;
    this.itemImage = itemImage;
    this.itemPosition = itemPosition;
    this.itemSubcategory = itemSubcategory;
    this.itemTitle = itemTitle;
    this.locationcardView = locationcardView;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ThingstodoLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root stays detached and its layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThingstodoLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the optional addView below does it instead. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.thingstodo_location_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThingstodoLocationItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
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

      id = R.id.item_position;
      TextView itemPosition = ViewBindings.findChildViewById(rootView, id);
      if (itemPosition == null) {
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

      // This cast sits between lookups. With a non-CardView root, the five lookups above run
      // first, then this line throws ClassCastException before relativeLayout is checked.
      CardView locationcardView = (CardView) rootView;

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      return new ThingstodoLocationItemBinding((CardView) rootView, itemId, itemImage, itemPosition,
          itemSubcategory, itemTitle, locationcardView, relativeLayout);
    }
    // For example, if only relativeLayout is missing, id was last set to R.id.relativeLayout, so
    // the message ends with that resource name. The five earlier children and the root cast had
    // all succeeded by then.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
