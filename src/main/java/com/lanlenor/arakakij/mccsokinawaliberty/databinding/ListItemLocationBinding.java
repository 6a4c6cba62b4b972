/*
 * Inflates the list_item_location layout, or wraps an existing view of it, and exposes its
 * FrameLayout root with a chevron ImageView, an icon ImageView, two TextViews and a
 * ConstraintLayout. Both inflate overloads end in bind, which checks the five children in a fixed
 * order. The binding is built only when all five are present, so every public field can be used
 * without a null check.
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

public final class ListItemLocationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView hfUrl;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ConstraintLayout linearLayoutLocation;

  @NonNull
  public final TextView tvTitle;

  private ListItemLocationBinding(@NonNull FrameLayout rootView, @NonNull ImageView chevron,
      @NonNull TextView hfUrl, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout linearLayoutLocation, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.hfUrl = hfUrl;
    this.ivIcon = ivIcon;
    this.linearLayoutLocation = linearLayoutLocation;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives the root params from parent while leaving it
    // detached. The manual addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order matters only for the error: the first null lookup breaks out with id naming that
    // child. If both hf_url and tv_title are missing, only hf_url is reported.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.hf_url;
      TextView hfUrl = ViewBindings.findChildViewById(rootView, id);
      if (hfUrl == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.linearLayoutLocation;
      ConstraintLayout linearLayoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLocation == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The FrameLayout cast expects that root type; any other root throws ClassCastException even
      // though all five children were found.
      return new ListItemLocationBinding((FrameLayout) rootView, chevron, hfUrl, ivIcon,
          linearLayoutLocation, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
