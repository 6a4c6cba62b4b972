/*
 * Binds the activity_main layout to typed fields. inflate creates the view tree, and bind checks
 * that six required children exist by id. bind then passes them, with the RelativeLayout root, to
 * the private constructor. The root appears twice in the result, as getRoot() and as
 * layoutMOLMain, because bind casts the root itself for that field instead of searching for it.
 * bind either returns a fully populated binding or throws an exception naming the first missing
 * id.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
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
public final class ActivityMainBinding implements ViewBinding {

      // Every field except layoutMOLMain is found by id beneath the root in bind. All are final
      // and set only by the constructor.
      @NonNull
      public final ImageView imageView;

      // The same object as rootView, so changes made through this field also show through
      // getRoot().
      @NonNull
      public final RelativeLayout layoutMOLMain;

      @NonNull
      public final BottomNavigationView navigation;

      @NonNull
      public final ProgressBar progressBar;

      @NonNull
      public final RecyclerView rvCardview;

      @NonNull
      public final RecyclerView rvMolMainCategories;

      @NonNull
      public final LinearLayout viewPagerCounterDots;

      private ActivityMainBinding(
            @NonNull
            RelativeLayout rootView, @NonNull
            ImageView imageView, @NonNull
            RelativeLayout layoutMOLMain, @NonNull
            BottomNavigationView navigation, @NonNull
            ProgressBar progressBar, @NonNull
            RecyclerView rvCardview, @NonNull
            RecyclerView rvMolMainCategories, @NonNull
            LinearLayout viewPagerCounterDots) {
         this.rootView = rootView;
         this.imageView = imageView;
         this.layoutMOLMain = layoutMOLMain;
         this.navigation = navigation;
         this.progressBar = progressBar;
         this.rvCardview = rvCardview;
         this.rvMolMainCategories = rvMolMainCategories;
         this.viewPagerCounterDots = viewPagerCounterDots;
      }

      @NonNull
      private final RelativeLayout rootView;

      @Override
      @NonNull
      public RelativeLayout getRoot() {
         return rootView;
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityMainBinding inflate(@NonNull
            LayoutInflater inflater) {
         // Inflates with no parent and no attach, so the root's XML layout params are not applied
         // against any container.
         return inflate(inflater, null, false);
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityMainBinding inflate(@NonNull
            LayoutInflater inflater, @Nullable
      ViewGroup parent, boolean attachToParent) {
         // attachToRoot is false so that the inflater returns the inflated root. Any requested
         // attach is done by addView, so bind always receives that root and never the parent.
         View root = inflater.inflate(R.layout.activity_main, parent, false);
         // parent must be non-null when this flag is true.
         if (attachToParent) {
            parent.addView(root);
         }
         return bind(root);
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityMainBinding bind(@NonNull
            View rootView) {
         int id;
         // A failed lookup jumps past the return to the error code, with id still set to the id
         // that failed.
         missingId: {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
               break missingId;
            }

            // There is no lookup and no null check here: layoutMOLMain is taken to be the root
            // itself. The cast throws ClassCastException if the root is not a RelativeLayout,
            // before navigation or any later view is checked.
            RelativeLayout layoutMOLMain = (RelativeLayout) rootView;

            id = R.id.navigation;
            BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
            if (navigation == null) {
               break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
               break missingId;
            }

            id = R.id.rv_cardview;
            RecyclerView rvCardview = ViewBindings.findChildViewById(rootView, id);
            if (rvCardview == null) {
               break missingId;
            }

            // The two RecyclerViews are looked up separately. rv_cardview is checked first, so if
            // both are absent the message names rv_cardview.
            id = R.id.rv_molMainCategories;
            RecyclerView rvMolMainCategories = ViewBindings.findChildViewById(rootView, id);
            if (rvMolMainCategories == null) {
               break missingId;
            }

            id = R.id.viewPagerCounterDots;
            LinearLayout viewPagerCounterDots = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerCounterDots == null) {
               break missingId;
            }

            // This second cast of rootView repeats the one above and cannot fail once that one has
            // passed.
            return new ActivityMainBinding((RelativeLayout) rootView, imageView, layoutMOLMain,
                  navigation, progressBar, rvCardview, rvMolMainCategories, viewPagerCounterDots);
         }
         // Example: a layout lacking progress_bar stops at that check, so the message is "Missing
         // required view with ID: " followed by the full resource name of that id.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }
