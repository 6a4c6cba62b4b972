/*
 * Wraps the background_dialog layout, a LinearLayout root with no child views exposed, in a
 * ViewBinding. It can then be inflated and its root fetched the same way as other layouts. bind
 * performs no id lookups; it only rejects a null view and casts the view to LinearLayout.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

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
public final class BackgroundDialogBinding implements ViewBinding {

      // The only state of this binding; getRoot returns it.
      @SuppressWarnings("FieldCanBeLocal")
      @NonNull
      private final LinearLayout rootView;

      private BackgroundDialogBinding(
            @NonNull
            LinearLayout rootView) {
         this.rootView = rootView;
      }

      @Override
      @NonNull
      public LinearLayout getRoot() {
         return rootView;
      }

      @NonNull
      public static BackgroundDialogBinding inflate(@NonNull
            LayoutInflater inflater) {
         // Inflates with no parent, so the root's XML layout params are not resolved against a
         // container.
         return inflate(inflater, null, false);
      }

      @NonNull
      public static BackgroundDialogBinding inflate(@NonNull
            LayoutInflater inflater, @Nullable
      ViewGroup parent, boolean attachToParent) {
         // attachToRoot is false, so the inflated root is returned and any attach is done
         // separately by addView. parent must be non-null when attachToParent is true.
         View root = inflater.inflate(R.layout.background_dialog, parent, false);
         if (attachToParent) {
            parent.addView(root);
         }
         return bind(root);
      }

      @NonNull
      public static BackgroundDialogBinding bind(@NonNull
            View rootView) {
         // The explicit check turns a null argument into NullPointerException("rootView"). Without
         // it, casting null would succeed and give a binding whose getRoot returns null.
         if (rootView == null) {
            throw new NullPointerException("rootView");
         }

         // A root that is not a LinearLayout throws ClassCastException here.
         return new BackgroundDialogBinding((LinearLayout) rootView);
      }
   }
