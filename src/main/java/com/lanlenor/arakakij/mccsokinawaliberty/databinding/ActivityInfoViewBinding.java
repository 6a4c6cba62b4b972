/*
 * Inflates activity_info_view and gathers fourteen of its views into final fields. Either inflate
 * overload produces the view tree unattached, optionally adds it to a given parent, and passes the
 * root to bind. bind searches beneath the root for each required ID in turn and builds the binding
 * only when all fourteen are present. The first absent ID stops the search and is reported in a
 * NullPointerException. The root is cast to ConstraintLayout, which the layout's root element must
 * be.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanlenor.arakakij.mccsokinawaliberty.R;

/**
 * Holds the views of the activity_info_view layout, looked up once and checked in bind.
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
public final class ActivityInfoViewBinding implements ViewBinding {

      // Set once by the constructor from bind's lookups, so none of these fields is ever null
      // while the binding exists.
      @NonNull
      public final Button btnSeeMore;

      @NonNull
      public final ImageView ivHeaderImg;

      // linearLayout, linearLayout2 and linearLayout5 share a type, so they are told apart only by
      // their IDs in bind and their position in the constructor call.
      @NonNull
      public final LinearLayout linearLayout;

      @NonNull
      public final LinearLayout linearLayout2;

      @NonNull
      public final LinearLayout linearLayout5;

      @NonNull
      public final BottomNavigationView navigation;

      @NonNull
      public final TextView tvDns;

      @NonNull
      public final TextView tvHours;

      @NonNull
      public final TextView tvLblDNS;

      @NonNull
      public final TextView tvLblLocation;

      @NonNull
      public final TextView tvLblOffBase;

      @NonNull
      public final TextView tvLocation;

      @NonNull
      public final TextView tvOffbase;

      @NonNull
      public final TextView tvTitle;

      // Private so that instances exist only after bind has confirmed all fourteen child views.
      private ActivityInfoViewBinding(
            @NonNull
            ConstraintLayout rootView, @NonNull
            Button btnSeeMore, @NonNull
            ImageView ivHeaderImg, @NonNull
            LinearLayout linearLayout, @NonNull
            LinearLayout linearLayout2, @NonNull
            LinearLayout linearLayout5, @NonNull
            BottomNavigationView navigation, @NonNull
            TextView tvDns, @NonNull
            TextView tvHours, @NonNull
            TextView tvLblDNS, @NonNull
            TextView tvLblLocation, @NonNull
            TextView tvLblOffBase, @NonNull
            TextView tvLocation, @NonNull
            TextView tvOffbase, @NonNull
            TextView tvTitle) {
         // Arguments are stored by position; with three LinearLayouts and seven TextViews of one
         // type, a swapped argument would still compile but bind a field to the wrong view.
         this.rootView = rootView;
         this.btnSeeMore = btnSeeMore;
         this.ivHeaderImg = ivHeaderImg;
         this.linearLayout = linearLayout;
         this.linearLayout2 = linearLayout2;
         this.linearLayout5 = linearLayout5;
         this.navigation = navigation;
         this.tvDns = tvDns;
         this.tvHours = tvHours;
         this.tvLblDNS = tvLblDNS;
         this.tvLblLocation = tvLblLocation;
         this.tvLblOffBase = tvLblOffBase;
         this.tvLocation = tvLocation;
         this.tvOffbase = tvOffbase;
         this.tvTitle = tvTitle;
      }

      // Root of the tree, returned by getRoot; it is the same view that bind received.
      @NonNull
      private final ConstraintLayout rootView;

      @Override
      @NonNull
      public ConstraintLayout getRoot() {
         return rootView;
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityInfoViewBinding inflate(@NonNull
            LayoutInflater inflater) {
         // Delegates with no parent and no attaching, so the tree comes back standalone.
         return inflate(inflater, null, false);
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityInfoViewBinding inflate(@NonNull
            LayoutInflater inflater, @Nullable
      ViewGroup parent, boolean attachToParent) {
         // parent is given only so the layout params suit it; the false flag keeps inflate from
         // attaching, which is left to the check below.
         View root = inflater.inflate(R.layout.activity_info_view, parent, false);
         if (attachToParent) {
            // Reached only with attachToParent true, which then needs a non-null parent.
            parent.addView(root);
         }
         // Attached or not, the same root is checked, so a layout lacking a required ID fails here
         // at inflate time.
         return bind(root);
      }

      @NonNull
      @SuppressWarnings("unused")
      public static ActivityInfoViewBinding bind(@NonNull
            View rootView) {
         // Tracks the current lookup; when the block is left early, it still holds the missing ID
         // for the message.
         int id;
         missingId: {
            // Lookups run in declaration order; if tv_hours and tv_title were both absent, the
            // search would stop at tv_hours, the eighth, and only it would be reported.
            id = R.id.btn_see_more;
            Button btnSeeMore = ViewBindings.findChildViewById(rootView, id);
            if (btnSeeMore == null) {
               break missingId;
            }

            id = R.id.iv_header_img;
            ImageView ivHeaderImg = ViewBindings.findChildViewById(rootView, id);
            if (ivHeaderImg == null) {
               break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
               break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
               break missingId;
            }

            id = R.id.linearLayout5;
            LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout5 == null) {
               break missingId;
            }

            // The other activity bindings here also look up a navigation ID; each binding searches
            // only beneath its own root, so the shared ID does not clash.
            id = R.id.navigation;
            BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
            if (navigation == null) {
               break missingId;
            }

            id = R.id.tv_dns;
            TextView tvDns = ViewBindings.findChildViewById(rootView, id);
            if (tvDns == null) {
               break missingId;
            }

            id = R.id.tv_hours;
            TextView tvHours = ViewBindings.findChildViewById(rootView, id);
            if (tvHours == null) {
               break missingId;
            }

            id = R.id.tv_lbl_DNS;
            TextView tvLblDNS = ViewBindings.findChildViewById(rootView, id);
            if (tvLblDNS == null) {
               break missingId;
            }

            id = R.id.tv_lbl_location;
            TextView tvLblLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvLblLocation == null) {
               break missingId;
            }

            id = R.id.tv_lbl_off_base;
            TextView tvLblOffBase = ViewBindings.findChildViewById(rootView, id);
            if (tvLblOffBase == null) {
               break missingId;
            }

            id = R.id.tv_location;
            TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvLocation == null) {
               break missingId;
            }

            id = R.id.tv_offbase;
            TextView tvOffbase = ViewBindings.findChildViewById(rootView, id);
            if (tvOffbase == null) {
               break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
               break missingId;
            }

            // Reached only when all fourteen lookups succeeded; the cast fails with
            // ClassCastException if the root is not a ConstraintLayout.
            return new ActivityInfoViewBinding((ConstraintLayout) rootView, btnSeeMore, ivHeaderImg,
                  linearLayout, linearLayout2, linearLayout5, navigation, tvDns, tvHours, tvLblDNS,
                  tvLblLocation, tvLblOffBase, tvLocation, tvOffbase, tvTitle);
         }
         // Only a break leads here; getResourceName turns the saved ID into a package:id/entry
         // string, such as ...:id/tv_dns when the seventh lookup fails.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }
