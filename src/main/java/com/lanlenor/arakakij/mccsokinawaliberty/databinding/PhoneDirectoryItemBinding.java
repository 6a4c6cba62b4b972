/*
 * Binds the phone_directory_item layout, whose ConstraintLayout root holds a border text view,
 * three text fields, an icon and an image button. Every instance comes from bind, called either
 * directly on an existing view or by one of the inflate overloads after building a fresh tree.
 * bind resolves six children by id in a fixed order and passes them, with the root, to the private
 * constructor. The root appears twice: as the private rootView returned by getRoot and as the
 * public phonedirectoryItem field, both set to the same object.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class PhoneDirectoryItemBinding implements ViewBinding {
  /**
   * Private, exposed only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomborder;

  @NonNull
  public final TextView directoryDNS;

  @NonNull
  public final ImageView directoryItemIcon;

  @NonNull
  public final TextView directoryNotes;

  @NonNull
  public final TextView directoryTitle;

  @NonNull
  public final ImageButton imgbtnPhone;

  /**
   * Filled from the root itself, not from a child lookup, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout phonedirectoryItem;

  private PhoneDirectoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomborder, @NonNull TextView directoryDNS,
      @NonNull ImageView directoryItemIcon, @NonNull TextView directoryNotes,
      @NonNull TextView directoryTitle, @NonNull ImageButton imgbtnPhone,
      @NonNull ConstraintLayout phonedirectoryItem) {
    this.rootView = rootView;
    this.bottomborder = bottomborder;
    this.directoryDNS = directoryDNS;
    this.directoryItemIcon = directoryItemIcon;
    this.directoryNotes = directoryNotes;
    this.directoryTitle = directoryTitle;
    this.imgbtnPhone = imgbtnPhone;
    this.phonedirectoryItem = phonedirectoryItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneDirectoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves the root's XML layout params
    // unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneDirectoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater never attaches; the parent, if any, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.phone_directory_item, parent, false);
    // When true, the parent must be non-null, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneDirectoryItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.bottomborder;
      TextView bottomborder = ViewBindings.findChildViewById(rootView, id);
      if (bottomborder == null) {
        break missingId;
      }

      id = R.id.directoryDNS;
      TextView directoryDNS = ViewBindings.findChildViewById(rootView, id);
      if (directoryDNS == null) {
        break missingId;
      }

      id = R.id.directoryItemIcon;
      ImageView directoryItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (directoryItemIcon == null) {
        break missingId;
      }

      id = R.id.directoryNotes;
      TextView directoryNotes = ViewBindings.findChildViewById(rootView, id);
      if (directoryNotes == null) {
        break missingId;
      }

      id = R.id.directoryTitle;
      TextView directoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (directoryTitle == null) {
        break missingId;
      }

      id = R.id.imgbtnPhone;
      ImageButton imgbtnPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnPhone == null) {
        break missingId;
      }

      // No lookup is done for the root's own id; the root is cast and reused. This cast and the
      // one in the return both require a ConstraintLayout root, or ClassCastException is thrown.
      ConstraintLayout phonedirectoryItem = (ConstraintLayout) rootView;

      return new PhoneDirectoryItemBinding((ConstraintLayout) rootView, bottomborder, directoryDNS,
          directoryItemIcon, directoryNotes, directoryTitle, imgbtnPhone, phonedirectoryItem);
    }
    // For example, with imgbtnPhone missing, all five earlier lookups succeed and id equals
    // R.id.imgbtnPhone at the break, so the message ends in its package:id/imgbtnPhone resource
    // name. The exception type is NullPointerException, so by type alone it looks like any other
    // null failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
