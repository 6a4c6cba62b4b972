/*
 * Binds the activity_listview_subitems layout to typed fields, so callers use fields instead of
 * repeated findViewById calls. A caller goes from inflate(inflater) to the three-argument inflate,
 * then to bind(root), then to the private constructor. bind is the only caller of the constructor.
 * It looks up seven child views by id under a ConstraintLayout root and either returns a binding
 * with every field set or throws. Fields are final, so each binding stays tied to the one view
 * tree it was built from.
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
public final class ActivityListviewSubitemsBinding implements ViewBinding {

      // Each public field below is filled by bind from the child view with the matching id. None
      // is null once construction has succeeded.
      @NonNull
      public final AppBarLayout appBarLayoutTabs;

      @NonNull
      public final BottomNavigationView navigation;

      @NonNull
      public final ViewPager pager;

      @NonNull
      public final ProgressBar progressBarForLisrview;

      @NonNull
      public final RecyclerView rvListview;

      @NonNull
      public final TabLayout tabLayout;

      @NonNull
      public final TextView tvContentinfo;

      // Only bind calls this constructor. It stores the references as given, without checks, so
      // the non-null promise of the fields rests on bind's lookups.
      private ActivityListviewSubitemsBinding(
            @NonNull
            ConstraintLayout rootView, @NonNull
            AppBarLayout appBarLayoutTabs, @NonNull
            BottomNavigationView navigation, @NonNull
            ViewPager pager, @NonNull
            ProgressBar progressBarForLisrview, @NonNull
            RecyclerView rvListview, @NonNull
            TabLayout tabLayout, @NonNull
            TextView tvContentinfo) {
         this.rootView = rootView;
         this.appBarLayoutTabs = appBarLayoutTabs;
         this.navigation = navigation;
         this.pager = pager;
         this.progressBarForLisrview = progressBarForLisrview;
         this.rvListview = rvListview;
         this.tabLayout = tabLayout;
         this.tvContentinfo = tvContentinfo;
      }

      // The view handed to bind, cast to ConstraintLayout. getRoot returns it unchanged.
      @NonNull
      private final ConstraintLayout rootView;

      @Override
      @NonNull
      public ConstraintLayout getRoot() {
         return rootView;
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityListviewSubitemsBinding inflate(@NonNull
            LayoutInflater inflater) {
         // With a null parent, the root's layout params from XML are not resolved against any
         // container. Use the three-argument form when the view will live inside a known
         // ViewGroup.
         return inflate(inflater, null, false);
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityListviewSubitemsBinding inflate(@NonNull
            LayoutInflater inflater, @Nullable
      ViewGroup parent, boolean attachToParent) {
         // The parent is passed only so the inflater can build matching LayoutParams for the root.
         // Attaching is always false here, so the inflater returns the inflated root rather than
         // the parent, and bind receives that root.
         View root = inflater.inflate(R.layout.activity_listview_subitems, parent, false);
         // When attachToParent is true, parent must be non-null, or addView throws a
         // NullPointerException.
         if (attachToParent) {
            parent.addView(root);
         }
         return bind(root);
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityListviewSubitemsBinding bind(@NonNull
            View rootView) {
         // Holds the resource id currently being looked up, so after a break it still names the
         // view that was not found.
         int id;
         // Every failed lookup breaks out of this labeled block to the error path below. The
         // checks run in the listed order, so if several views are missing only the first is
         // reported, for example appBarLayout_tabs before navigation.
         missingId: {
            id = R.id.appBarLayout_tabs;
            // findChildViewById searches beneath rootView for this id and returns null when
            // nothing matches.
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

            id = R.id.progress_bar_for_lisrview;
            ProgressBar progressBarForLisrview = ViewBindings.findChildViewById(rootView, id);
            if (progressBarForLisrview == null) {
               break missingId;
            }

            id = R.id.rv_listview;
            RecyclerView rvListview = ViewBindings.findChildViewById(rootView, id);
            if (rvListview == null) {
               break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
               break missingId;
            }

            id = R.id.tv_contentinfo;
            TextView tvContentinfo = ViewBindings.findChildViewById(rootView, id);
            if (tvContentinfo == null) {
               break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout. A root of another type
            // fails here with ClassCastException, and only after all seven lookups have succeeded.
            return new ActivityListviewSubitemsBinding((ConstraintLayout) rootView, appBarLayoutTabs,
                  navigation, pager, progressBarForLisrview, rvListview, tabLayout, tvContentinfo);
         }
         // Reached only through a break. For example, if pager is missing, id equals R.id.pager
         // and the message ends with its full resource name in the form package:id/pager.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }
