/*
 * Binds the activity_splash_screen_promo layout to typed fields. bind finds a close button, two
 * image views and two text views under a ConstraintLayout root, then wraps them with the root in a
 * binding whose fields are all final. inflate(inflater) delegates to the three-argument inflate,
 * which inflates the layout and hands the result to bind. bind can also be called directly on a
 * view inflated elsewhere. A missing child ends in a NullPointerException naming the first id that
 * could not be found.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
public final class ActivitySplashScreenPromoBinding implements ViewBinding {

      // Set once in the constructor from bind's lookup of R.id.btnModalClose. The same holds for
      // the four fields below with their own ids, so none is null after construction.
      @NonNull
      public final Button btnModalClose;

      @NonNull
      public final ImageView imgvwBigWall;

      @NonNull
      public final ImageView imgvwRectWall;

      @NonNull
      public final TextView tvDescription;

      @NonNull
      public final TextView tvTitle;

      // Private so that instances come only from bind, which has already checked that every
      // argument is non-null.
      private ActivitySplashScreenPromoBinding(
            @NonNull
            ConstraintLayout rootView, @NonNull
            Button btnModalClose, @NonNull
            ImageView imgvwBigWall, @NonNull
            ImageView imgvwRectWall, @NonNull
            TextView tvDescription, @NonNull
            TextView tvTitle) {
         this.rootView = rootView;
         this.btnModalClose = btnModalClose;
         this.imgvwBigWall = imgvwBigWall;
         this.imgvwRectWall = imgvwRectWall;
         this.tvDescription = tvDescription;
         this.tvTitle = tvTitle;
      }

      // The view given to bind. getRoot returns it, and every other field is a descendant found
      // from it.
      @NonNull
      private final ConstraintLayout rootView;

      @Override
      @NonNull
      public ConstraintLayout getRoot() {
         return rootView;
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivitySplashScreenPromoBinding inflate(@NonNull
            LayoutInflater inflater) {
         // Same as the three-argument form with a null parent and no attach, so the root's XML
         // layout params are not resolved.
         return inflate(inflater, null, false);
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivitySplashScreenPromoBinding inflate(@NonNull
            LayoutInflater inflater, @Nullable
      ViewGroup parent, boolean attachToParent) {
         // false stops the inflater from attaching, and the parent only supplies layout params.
         // The explicit addView means that in the attached case bind still gets the inflated root.
         View root = inflater.inflate(R.layout.activity_splash_screen_promo, parent, false);
         // A true flag with a null parent throws a NullPointerException at addView.
         if (attachToParent) {
            parent.addView(root);
         }
         return bind(root);
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivitySplashScreenPromoBinding bind(@NonNull
            View rootView) {
         int id;
         // Lookups go in field order: btnModalClose, imgvwBigWall, imgvwRectWall, tvDescription,
         // tvTitle. The first missing view breaks out, and its id stays in id.
         missingId: {
            id = R.id.btnModalClose;
            Button btnModalClose = ViewBindings.findChildViewById(rootView, id);
            if (btnModalClose == null) {
               break missingId;
            }

            id = R.id.imgvwBigWall;
            ImageView imgvwBigWall = ViewBindings.findChildViewById(rootView, id);
            if (imgvwBigWall == null) {
               break missingId;
            }

            id = R.id.imgvwRectWall;
            ImageView imgvwRectWall = ViewBindings.findChildViewById(rootView, id);
            if (imgvwRectWall == null) {
               break missingId;
            }

            id = R.id.tvDescription;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
               break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
               break missingId;
            }

            // rootView must be a ConstraintLayout. Another root type throws ClassCastException,
            // and only after all five children have been found.
            return new ActivitySplashScreenPromoBinding((ConstraintLayout) rootView, btnModalClose,
                  imgvwBigWall, imgvwRectWall, tvDescription, tvTitle);
         }
         // Example: if tvDescription is absent, the three views before it were found, id is
         // R.id.tvDescription, and the message names that id's full resource name.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }
