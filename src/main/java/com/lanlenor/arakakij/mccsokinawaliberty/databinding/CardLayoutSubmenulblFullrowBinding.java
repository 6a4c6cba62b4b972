/*
 * Binds the card_layout_submenulbl_fullrow card, whose root card is exposed as cardlblView next to
 * seven typed child views. The layout's children match those of the full-row submenu card,
 * including the circular image and the chevron. Both inflate overloads end in bind, which resolves
 * the children in a fixed order and throws on the first absent one, so callers never receive a
 * binding with a null field.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class CardLayoutSubmenulblFullrowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the root card itself. bind casts the root for this field instead of searching for it by
   * ID.
   */
  @NonNull
  public final CardView cardlblView;

  /**
   * Must be a CircleImageView in the layout, since the value found by ID is assigned to this type.
   * A view of a different class makes bind throw ClassCastException.
   */
  @NonNull
  public final CircleImageView circleCrop;

  @NonNull
  public final ImageView imgViewRightChev;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final TextView itemId;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemSubcategory;

  @NonNull
  public final TextView itemTitle;

  private CardLayoutSubmenulblFullrowBinding(@NonNull CardView rootView,
      @NonNull CardView cardlblView, @NonNull CircleImageView circleCrop,
      @NonNull ImageView imgViewRightChev, @NonNull TextView itemDesc, @NonNull TextView itemId,
      @NonNull ImageView itemImage, @NonNull TextView itemSubcategory,
      @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.cardlblView = cardlblView;
    this.circleCrop = circleCrop;
    this.imgViewRightChev = imgViewRightChev;
    this.itemDesc = itemDesc;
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
  public static CardLayoutSubmenulblFullrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLayoutSubmenulblFullrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters. The addView below attaches
    // manually, so passing true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.card_layout_submenulbl_fullrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLayoutSubmenulblFullrowBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every search, so a break exits with the first missing view's ID. For
    // example, if item_desc is the first absent view, circleCrop and imgViewRightChev pass and id
    // holds R.id.item_desc.
    missingId: {
      // Fails with ClassCastException at once if the root is not a CardView.
      CardView cardlblView = (CardView) rootView;

      id = R.id.circleCrop;
      CircleImageView circleCrop = ViewBindings.findChildViewById(rootView, id);
      if (circleCrop == null) {
        break missingId;
      }

      id = R.id.imgViewRightChev;
      ImageView imgViewRightChev = ViewBindings.findChildViewById(rootView, id);
      if (imgViewRightChev == null) {
        break missingId;
      }

      id = R.id.item_desc;
      TextView itemDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemDesc == null) {
        break missingId;
      }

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

      return new CardLayoutSubmenulblFullrowBinding((CardView) rootView, cardlblView, circleCrop,
          imgViewRightChev, itemDesc, itemId, itemImage, itemSubcategory, itemTitle);
    }
    // Runs only after a break. It converts the numeric ID into its resource name so that the error
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
