/*
 * Inflates the list_item_imgbtn layout, or wraps an existing view of it, and exposes its
 * FrameLayout root and seven children: three ImageViews, two TextViews, a ConstraintLayout and one
 * child typed only as View. Both inflate overloads end in bind. bind searches the children in a
 * fixed order and either builds the binding with all seven or throws, naming the first one absent.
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

public final class ListItemImgbtnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView altViewBg;

  /**
   * This field is typed as plain View, so any widget carrying the directory_header id satisfies
   * bind without a type check.
   */
  @NonNull
  public final View directoryHeader;

  @NonNull
  public final TextView headerLbl;

  @NonNull
  public final TextView hfUrl;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ConstraintLayout linearLayoutLocation;

  @NonNull
  public final ImageView viewBg;

  private ListItemImgbtnBinding(@NonNull FrameLayout rootView, @NonNull ImageView altViewBg,
      @NonNull View directoryHeader, @NonNull TextView headerLbl, @NonNull TextView hfUrl,
      @NonNull ImageView ivIcon, @NonNull ConstraintLayout linearLayoutLocation,
      @NonNull ImageView viewBg) {
    this.rootView = rootView;
    this.altViewBg = altViewBg;
    this.directoryHeader = directoryHeader;
    this.headerLbl = headerLbl;
    this.hfUrl = hfUrl;
    this.ivIcon = ivIcon;
    this.linearLayoutLocation = linearLayoutLocation;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemImgbtnBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemImgbtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attachment is done separately below, and
    // asking for it with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.list_item_imgbtn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemImgbtnBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from alt_view_bg to view_bg, and a null result breaks out with id still set to
    // that child. If hf_url is missing, the error names hf_url, and iv_icon, linearLayoutLocation
    // and view_bg are not searched.
    missingId: {
      id = R.id.alt_view_bg;
      ImageView altViewBg = ViewBindings.findChildViewById(rootView, id);
      if (altViewBg == null) {
        break missingId;
      }

      id = R.id.directory_header;
      View directoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (directoryHeader == null) {
        break missingId;
      }

      id = R.id.header_lbl;
      TextView headerLbl = ViewBindings.findChildViewById(rootView, id);
      if (headerLbl == null) {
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

      id = R.id.view_bg;
      ImageView viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      return new ListItemImgbtnBinding((FrameLayout) rootView, altViewBg, directoryHeader,
          headerLbl, hfUrl, ivIcon, linearLayoutLocation, viewBg);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
