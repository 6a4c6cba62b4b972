/*
 * Inflates the list_item_infoitem layout, or wraps an existing view of it, and exposes its
 * ConstraintLayout root, an alert_msg TextView and an inner ConstraintLayout. Both inflate
 * overloads end in bind, which requires both children to exist before the private constructor
 * stores them.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class ListItemInfoitemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertMsg;

  @NonNull
  public final ConstraintLayout linearLayoutLocation;

  private ListItemInfoitemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alertMsg,
      @NonNull ConstraintLayout linearLayoutLocation) {
    this.rootView = rootView;
    this.alertMsg = alertMsg;
    this.linearLayoutLocation = linearLayoutLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemInfoitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemInfoitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is handled by the next lines, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_infoitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemInfoitemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If alert_msg is found but linearLayoutLocation is not, id is left at
    // R.id.linearLayoutLocation when the break jumps to the throw, so the message names that
    // child.
    missingId: {
      id = R.id.alert_msg;
      TextView alertMsg = ViewBindings.findChildViewById(rootView, id);
      if (alertMsg == null) {
        break missingId;
      }

      id = R.id.linearLayoutLocation;
      ConstraintLayout linearLayoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLocation == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // both children were found.
      return new ListItemInfoitemBinding((ConstraintLayout) rootView, alertMsg,
          linearLayoutLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
