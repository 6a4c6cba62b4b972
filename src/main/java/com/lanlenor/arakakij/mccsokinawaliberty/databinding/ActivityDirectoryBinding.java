/*
 * Inflates activity_directory and wraps its views: inflate creates the view tree without attaching
 * it, optionally adds it to a parent, then hands the root to bind. bind looks up seven required
 * children by ID in a fixed order and returns a binding only when all are found; otherwise it
 * throws, naming the first missing ID. The root must be a ConstraintLayout, since bind casts it.
 * Callers read the public fields, and getRoot returns the tree.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lanlenor.arakakij.mccsokinawaliberty.R;

/**
 * Holds the views of the activity_directory layout, looked up once and checked in bind.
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
public final class ActivityDirectoryBinding implements ViewBinding {

      // Each field is set once in the constructor and is never null, because bind fails before
      // construction when any lookup comes back empty.
      @NonNull
      public final AppBarLayout appBarLayoutTabs;

      @NonNull
      public final BottomNavigationView navigation;

      @NonNull
      public final ViewPager pager;

      @NonNull
      public final ProgressBar progressBarForDirectory;

      @NonNull
      public final RecyclerView rvDirectoryview;

      @NonNull
      public final TabLayout tabLayout;

      @NonNull
      public final TextView tempHeaderLabel;

      // Private so that instances exist only after bind has confirmed all seven child views.
      private ActivityDirectoryBinding(
            @NonNull
            ConstraintLayout rootView, @NonNull
            AppBarLayout appBarLayoutTabs, @NonNull
            BottomNavigationView navigation, @NonNull
            ViewPager pager, @NonNull
            ProgressBar progressBarForDirectory, @NonNull
            RecyclerView rvDirectoryview, @NonNull
            TabLayout tabLayout, @NonNull
            TextView tempHeaderLabel) {
         this.rootView = rootView;
         this.appBarLayoutTabs = appBarLayoutTabs;
         this.navigation = navigation;
         this.pager = pager;
         this.progressBarForDirectory = progressBarForDirectory;
         this.rvDirectoryview = rvDirectoryview;
         this.tabLayout = tabLayout;
         this.tempHeaderLabel = tempHeaderLabel;
      }

      // The inflated or bound root, kept private and exposed only through getRoot.
      @NonNull
      private final ConstraintLayout rootView;

      @Override
      @NonNull
      public ConstraintLayout getRoot() {
         return rootView;
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityDirectoryBinding inflate(@NonNull
            LayoutInflater inflater) {
         // With no parent, the root gets no container to build its layout params for, and it stays
         // detached.
         return inflate(inflater, null, false);
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityDirectoryBinding inflate(@NonNull
            LayoutInflater inflater, @Nullable
      ViewGroup parent, boolean attachToParent) {
         // Passing parent with false lets the root's layout params be built for that parent, while
         // attaching is done separately below.
         View root = inflater.inflate(R.layout.activity_directory, parent, false);
         if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true, since addView is called on
            // it.
            parent.addView(root);
         }
         return bind(root);
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityDirectoryBinding bind(@NonNull
            View rootView) {
         // Holds the ID being looked up, so after a break it still names the view that was
         // missing.
         int id;
         // Each failed lookup breaks out of this labelled block to the throw below; the block can
         // only end by a break, because its last statement returns.
         missingId: {
            // Lookup order decides which ID is reported: if both navigation and tab_layout are
            // missing, the search stops at navigation, the second one checked.
            id = R.id.appBarLayout_tabs;
            AppBarLayout appBarLayoutTabs = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayoutTabs == null) {
               break missingId;
            }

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

            id = R.id.progress_bar_for_directory;
            ProgressBar progressBarForDirectory = ViewBindings.findChildViewById(rootView, id);
            if (progressBarForDirectory == null) {
               break missingId;
            }

            id = R.id.rv_directoryview;
            RecyclerView rvDirectoryview = ViewBindings.findChildViewById(rootView, id);
            if (rvDirectoryview == null) {
               break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
               break missingId;
            }

            id = R.id.temp_header_label;
            TextView tempHeaderLabel = ViewBindings.findChildViewById(rootView, id);
            if (tempHeaderLabel == null) {
               break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ActivityDirectoryBinding((ConstraintLayout) rootView, appBarLayoutTabs,
                  navigation, pager, progressBarForDirectory, rvDirectoryview, tabLayout,
                  tempHeaderLabel);
         }
         // getResourceName gives the full package:id/entry name, such as ...:id/pager when the
         // third lookup fails.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }
