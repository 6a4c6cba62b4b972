/*
 * Binds the card_layout_menu layout: a CardView item exposing id, image, subcategory and title
 * views. It matches card_layout_main_nav except that it has no circular image. bind casts the root
 * to CardView for the cardView field, looks up four children in order and builds the binding. The
 * inflate overloads only create the tree and delegate to bind, so every path fails in the same way
 * when a child id is absent.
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
public final class CardLayoutMenuBinding implements ViewBinding {

      // The view passed to bind. getRoot returns it, and the same object is also exposed as
      // cardView.
      @SuppressWarnings("FieldCanBeLocal")
      @NonNull
      private final CardView rootView;

      // Taken from the root by a cast, not found by id, so it is always identical to getRoot().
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

      // Only bind calls this constructor, once all four child lookups have returned non-null
      // views.
      private CardLayoutMenuBinding(
            @NonNull
            CardView rootView, @NonNull
            CardView cardView, @NonNull
            TextView itemId, @NonNull
            ImageView itemImage, @NonNull
            TextView itemSubcategory, @NonNull
            TextView itemTitle) {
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
      public static CardLayoutMenuBinding inflate(@NonNull
            LayoutInflater inflater) {
         // Uses no parent and no attach, so the card's XML layout params are left unresolved.
         return inflate(inflater, null, false);
      }

      @NonNull
      public static CardLayoutMenuBinding inflate(@NonNull
            LayoutInflater inflater, @Nullable
      ViewGroup parent, boolean attachToParent) {
         // attachToRoot is false so that the inflated root is returned. parent only shapes the
         // LayoutParams, and addView below attaches when asked.
         View root = inflater.inflate(R.layout.card_layout_menu, parent, false);
         // attachToParent set to true with a null parent throws a NullPointerException at addView.
         if (attachToParent) {
            parent.addView(root);
         }
         return bind(root);
      }

      @NonNull
      public static CardLayoutMenuBinding bind(@NonNull
            View rootView) {
         int id;
         missingId: {
            // A non-CardView root throws ClassCastException here, before item_id is looked up.
            CardView cardView = (CardView) rootView;

            // Lookups run in the order item_id, item_image, item_subcategory, item_title. The
            // first that returns null breaks out, and its id stays in id for the message.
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

            // The second cast of rootView returns the same object already held in cardView.
            return new CardLayoutMenuBinding((CardView) rootView, cardView, itemId, itemImage,
               itemSubcategory, itemTitle);
         }
         // Example: if only item_title is absent, the three earlier lookups pass, and the message
         // names R.id.item_title by its full resource name.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }
