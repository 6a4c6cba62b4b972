/*
 * Inflates the list_item_event layout, or wraps an existing view of it, and exposes its
 * FrameLayout root plus an icon ImageView, a ConstraintLayout and three TextViews. Both inflate
 * overloads end in bind, which looks up the five children in a fixed order and stops at the first
 * one missing. A binding is built only when all five exist, so each field is non-null.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class ListItemEventBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ConstraintLayout linearLayoutList;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvInstallations;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private so that instances come only from bind, after every child has been
   * found.
   */
  private ListItemEventBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout linearLayoutList, @NonNull TextView tvInfo,
      @NonNull TextView tvInstallations, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.linearLayoutList = linearLayoutList;
    this.tvInfo = tvInfo;
    this.tvInstallations = tvInstallations;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation. parent only supplies layout params to the
    // inflater, and addView needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.list_item_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEventBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its search, so when a lookup returns null and breaks out, id still
    // names the missing child. With iv_icon and linearLayoutList present but tv_info absent, the
    // exception reports tv_info and the last two children are never searched.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.linearLayoutList;
      // The result is cast to the variable's type, so a view with this id that is not a
      // ConstraintLayout throws ClassCastException instead of reaching the null check.
      ConstraintLayout linearLayoutList = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutList == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_installations;
      TextView tvInstallations = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallations == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListItemEventBinding((FrameLayout) rootView, ivIcon, linearLayoutList, tvInfo,
          tvInstallations, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
