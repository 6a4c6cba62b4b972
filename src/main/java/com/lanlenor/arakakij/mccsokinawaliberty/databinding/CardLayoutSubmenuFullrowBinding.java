/*
 * Binds the card_layout_submenu_fullrow card, which has a circular image, a right-hand chevron
 * image and a description text in addition to the item views of the basic submenu card. Either
 * inflate overload creates the view and then calls bind, and bind can also be given a view
 * inflated elsewhere. bind checks its seven children in a fixed order and throws at the first one
 * missing, so a returned binding has every field set.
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

public final class CardLayoutSubmenuFullrowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same instance as rootView, because bind casts the root instead of looking up a child.
   */
  @NonNull
  public final CardView cardView;

  /**
   * Declared as the library's CircleImageView, so the view with the circleCrop ID must be of that
   * class. Otherwise the assignment in bind fails with a ClassCastException rather than returning
   * null.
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

  private CardLayoutSubmenuFullrowBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull CircleImageView circleCrop, @NonNull ImageView imgViewRightChev,
      @NonNull TextView itemDesc, @NonNull TextView itemId, @NonNull ImageView itemImage,
      @NonNull TextView itemSubcategory, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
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
  public static CardLayoutSubmenuFullrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLayoutSubmenuFullrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for its layout parameters and never lets the inflater attach.
    // The optional addView below does the attaching, so a true flag with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.card_layout_submenu_fullrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLayoutSubmenuFullrowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that after a break it names the view that was not found. For
    // example, with circleCrop present and imgViewRightChev absent, the block exits at the second
    // check and id holds R.id.imgViewRightChev.
    missingId: {
      // Throws ClassCastException before any lookup if the root is not a CardView.
      CardView cardView = (CardView) rootView;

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

      return new CardLayoutSubmenuFullrowBinding((CardView) rootView, cardView, circleCrop,
          imgViewRightChev, itemDesc, itemId, itemImage, itemSubcategory, itemTitle);
    }
    // Reached only through a break. The numeric ID is turned into its resource name so that the
    // message states which child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
