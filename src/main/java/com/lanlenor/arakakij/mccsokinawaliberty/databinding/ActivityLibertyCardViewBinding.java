/*
 * Inflates activity_liberty_card_view and binds three required children: bottom navigation, a
 * progress bar and a RecyclerView. inflate produces the tree unattached, adds it to a parent if
 * asked, and passes the root to bind. bind checks the three IDs in order and throws, naming the
 * first absent one. bind casts the root to ConstraintLayout.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanlenor.arakakij.mccsokinawaliberty.R;

/**
 * Holds the views of the activity_liberty_card_view layout, looked up once and checked in bind.
 */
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
public final class ActivityLibertyCardViewBinding implements ViewBinding {

      // Assigned once by the constructor after bind found every view, so none of the three is
      // null.
      @NonNull
      public final BottomNavigationView navigation;

      @NonNull
      public final ProgressBar progressBar;

      @NonNull
      public final RecyclerView rvCardview;

      // Private so that instances exist only after bind has confirmed all three child views.
      private ActivityLibertyCardViewBinding(
            @NonNull
            ConstraintLayout rootView, @NonNull
            BottomNavigationView navigation, @NonNull
            ProgressBar progressBar, @NonNull
            RecyclerView rvCardview) {
         this.rootView = rootView;
         this.navigation = navigation;
         this.progressBar = progressBar;
         this.rvCardview = rvCardview;
      }

      @NonNull
      private final ConstraintLayout rootView;

      @Override
      @NonNull
      public ConstraintLayout getRoot() {
         return rootView;
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityLibertyCardViewBinding inflate(@NonNull
            LayoutInflater inflater) {
         // Equivalent to passing no parent and false, so the tree stays detached.
         return inflate(inflater, null, false);
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityLibertyCardViewBinding inflate(@NonNull
            LayoutInflater inflater, @Nullable
      ViewGroup parent, boolean attachToParent) {
         // The false flag stops inflate from attaching; parent only sets up the root's layout
         // params.
         View root = inflater.inflate(R.layout.activity_liberty_card_view, parent, false);
         if (attachToParent) {
            // Runs only when attachToParent is true, which then requires parent to be non-null.
            parent.addView(root);
         }
         // bind runs after any addView, so a missing ID throws with the tree already added to
         // parent.
         return bind(root);
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityLibertyCardViewBinding bind(@NonNull
            View rootView) {
         // Records each ID before its lookup so the throw below can name the one that failed.
         int id;
         missingId: {
            id = R.id.navigation;
            BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
            if (navigation == null) {
               break missingId;
            }

            // Second lookup: with navigation present and progress_bar absent, the block ends here
            // and progress_bar is reported, even if rv_cardview is missing too.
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

            // Reached only after all three lookups succeed; a root other than ConstraintLayout
            // makes the cast throw.
            return new ActivityLibertyCardViewBinding((ConstraintLayout) rootView, navigation,
                  progressBar, rvCardview);
         }
         // getResourceName expands the saved ID to its package:id/entry name for the message.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }
