/*
 * Binds the activity_things_to_do layout, whose root is a FrameLayout. bind looks up six children:
 * a bottom navigation bar, a pager, a progress bar, a card RecyclerView, a tab layout and a header
 * label. It then reuses the root itself as the ttd field. Creation runs from inflate to bind to
 * the private constructor, and bind is the only caller of the constructor. The resulting object
 * holds final references only, so it reflects one view tree for its whole lifetime.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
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
public final class ActivityThingsToDoBinding implements ViewBinding {

      // Each field from here to tempHeaderLabel is found by id beneath the root in bind. None is
      // null after construction.
      @NonNull
      public final BottomNavigationView navigation;

      @NonNull
      public final ViewPager pager;

      @NonNull
      public final ProgressBar progressBar;

      @NonNull
      public final RecyclerView rvCardview;

      @NonNull
      public final TabLayout tabLayout;

      @NonNull
      public final TextView tempHeaderLabel;

      // Refers to the same FrameLayout as rootView and getRoot(); it is not a separate child.
      @NonNull
      public final FrameLayout ttd;

      // Private, so callers must go through bind. That guarantees the six looked-up views are
      // non-null when they arrive here.
      private ActivityThingsToDoBinding(
            @NonNull
            FrameLayout rootView, @NonNull
            BottomNavigationView navigation, @NonNull
            ViewPager pager, @NonNull
            ProgressBar progressBar, @NonNull
            RecyclerView rvCardview, @NonNull
            TabLayout tabLayout, @NonNull
            TextView tempHeaderLabel, @NonNull
            FrameLayout ttd) {
         this.rootView = rootView;
         this.navigation = navigation;
         this.pager = pager;
         this.progressBar = progressBar;
         this.rvCardview = rvCardview;
         this.tabLayout = tabLayout;
         this.tempHeaderLabel = tempHeaderLabel;
         this.ttd = ttd;
      }

      @NonNull
      private final FrameLayout rootView;

      @Override
      @NonNull
      public FrameLayout getRoot() {
         return rootView;
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityThingsToDoBinding inflate(@NonNull
            LayoutInflater inflater) {
         // Inflates without a parent or attach, so the root's XML layout params are not resolved
         // against a container.
         return inflate(inflater, null, false);
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityThingsToDoBinding inflate(@NonNull
            LayoutInflater inflater, @Nullable
      ViewGroup parent, boolean attachToParent) {
         // Attaching is left false so that the inflater returns the inflated root. When attaching
         // was requested, addView below does it, and bind still receives the root.
         View root = inflater.inflate(R.layout.activity_things_to_do, parent, false);
         // parent must not be null when attachToParent is true.
         if (attachToParent) {
            parent.addView(root);
         }
         return bind(root);
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityThingsToDoBinding bind(@NonNull
            View rootView) {
         int id;
         // Each null lookup breaks to the error path with id set to the failing id. Order matters:
         // navigation is checked first, so it is the one reported when it and later views are all
         // missing.
         missingId: {
            id = R.id.navigation;
            BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
            if (navigation == null) {
               break missingId;
            }

            id = R.id.pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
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

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
               break missingId;
            }

            // temp_header_label is the last required lookup. A layout without it fails here after
            // the five earlier views were found.
            id = R.id.temp_header_label;
            TextView tempHeaderLabel = ViewBindings.findChildViewById(rootView, id);
            if (tempHeaderLabel == null) {
               break missingId;
            }

            // The root is cast only after all six lookups have succeeded, so a wrong root type
            // shows up as ClassCastException rather than as a missing-view message. The second
            // cast in the return then yields the same object.
            FrameLayout ttd = (FrameLayout) rootView;

            return new ActivityThingsToDoBinding((FrameLayout) rootView, navigation, pager,
               progressBar, rvCardview, tabLayout, tempHeaderLabel, ttd);
         }
         // Example: if tab_layout is absent, id is R.id.tab_layout and the message is "Missing
         // required view with ID: " plus that id's full resource name.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }
