/*
 * Binds the card_layout_main_nav layout: a CardView item with a CircleImageView, an ImageView and
 * three TextViews for id, subcategory and title. bind first takes the root CardView as
 * cardViewItem, then looks up the five children by id in order and passes everything to the
 * private constructor. inflate only creates the view tree and calls bind. The returned object
 * always has every field non-null, because bind throws, naming the first absent id, before
 * building anything.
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

@SuppressWarnings({
      "UnnecessaryInitCause",
      "SpellCheckingInspection",
      "Deprecation",
      "ForeachStatement",
      "CStyleArrayDeclaration",
      "UnnecessaryReturnStatement",
      "RedundantNoArgConstructor",
      "ReplaceInefficientStringCall",
      "PublicConstructor",
      "RedundantSuppression",
      "JavadocDeprecation",
      "SuspiciousNameCombination",
      "MethodDoesntCallSuperMethod",
      "UseCompareMethod",
      "TextLabelInSetTextCall",
      "UnnecessaryLocalVariable",
      "RedundantCast",
      "SizeReplaceableByIsEmpty",
      "UnusedAssignment",
      "RedundantIfStatement",
      "ForeachStatementCanBeSeparatedFromDeclaration",
      "MismatchedQueryAndUpdateOfCollection",
      "UnnecessaryInstanceofGuard",
      "ConstantValue"
})
public final class CardLayoutMainNavBinding implements ViewBinding {

      // The same object as rootView and getRoot(), taken from the root rather than by a lookup.
      @NonNull
      public final CardView cardViewItem;

      // If the view with R.id.circleCrop is not a CircleImageView, the typed assignment in bind
      // throws ClassCastException.
      @NonNull
      public final CircleImageView circleCrop;

      @NonNull
      public final TextView itemId;

      @NonNull
      public final ImageView itemImage;

      @NonNull
      public final TextView itemSubcategory;

      @NonNull
      public final TextView itemTitle;

      // The view given to bind. All other fields except cardViewItem are descendants found from
      // it.
      @SuppressWarnings("FieldCanBeLocal")
      @NonNull
      private final CardView rootView;

      // Private, so every instance comes from bind with arguments already checked for null.
      private CardLayoutMainNavBinding(
            @NonNull
            CardView rootView, @NonNull
            CardView cardViewItem, @NonNull
            CircleImageView circleCrop, @NonNull
            TextView itemId, @NonNull
            ImageView itemImage, @NonNull
            TextView itemSubcategory, @NonNull
            TextView itemTitle) {
         this.rootView = rootView;
         this.cardViewItem = cardViewItem;
         this.circleCrop = circleCrop;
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
      public static CardLayoutMainNavBinding inflate(@NonNull
            LayoutInflater inflater) {
         // Inflates with no parent and no attach, so the card's XML layout params are not resolved
         // against the list or container that will hold it.
         return inflate(inflater, null, false);
      }

      @NonNull
      public static CardLayoutMainNavBinding inflate(@NonNull
            LayoutInflater inflater, @Nullable
      ViewGroup parent, boolean attachToParent) {
         // false makes the inflater return the card root itself, and the parent only supplies
         // LayoutParams. addView performs the attach when attachToParent is true, which requires a
         // non-null parent.
         View root = inflater.inflate(R.layout.card_layout_main_nav, parent, false);
         if (attachToParent) {
            parent.addView(root);
         }
         return bind(root);
      }

      @NonNull
      public static CardLayoutMainNavBinding bind(@NonNull
            View rootView) {
         int id;
         missingId: {
            // The cast comes first, so a root that is not a CardView fails with ClassCastException
            // before any child lookup.
            CardView cardViewItem = (CardView) rootView;

            id = R.id.circleCrop;
            // Each lookup that returns null breaks out of the block with id still set, so the
            // error names exactly that view.
            CircleImageView circleCrop = ViewBindings.findChildViewById(rootView, id);
            if (circleCrop == null) {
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

            // The repeated cast of rootView yields the same CardView as cardViewItem.
            return new CardLayoutMainNavBinding((CardView) rootView, cardViewItem, circleCrop, itemId,
                  itemImage, itemSubcategory, itemTitle);
         }
         // Example: if item_image is missing, circleCrop and item_id were found, id equals
         // R.id.item_image, and its full resource name ends the message.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }
