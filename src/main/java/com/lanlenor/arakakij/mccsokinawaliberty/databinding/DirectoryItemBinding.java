/*
 * Binds one directory_item row, a ConstraintLayout holding a title, notes, a DNS text, an icon, a
 * phone button and a bottom border text. Both inflate overloads create the row and call bind, and
 * bind can also wrap a row inflated elsewhere, for example one being reused. bind searches the six
 * children by ID in a fixed order, breaks out at the first one missing and reports its name. Only
 * after all six are found is the root cast, so the binding is built in full or not at all.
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

public final class DirectoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A TextView used under the bottomborder ID. bind requires it like every other child, so the
   * layout must keep this view and its class.
   */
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

  /**
   * Must be an ImageButton in the layout. A view of another class under imgbtnPhone makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final ImageButton imgbtnPhone;

  /**
   * Not looked up by ID: bind fills it by casting the root, so it is the same object as getRoot().
   */
  @NonNull
  public final ConstraintLayout linearLayout3;

  private DirectoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bottomborder,
      @NonNull TextView directoryDNS, @NonNull ImageView directoryItemIcon,
      @NonNull TextView directoryNotes, @NonNull TextView directoryTitle,
      @NonNull ImageButton imgbtnPhone, @NonNull ConstraintLayout linearLayout3) {
    this.rootView = rootView;
    this.bottomborder = bottomborder;
    this.directoryDNS = directoryDNS;
    this.directoryItemIcon = directoryItemIcon;
    this.directoryNotes = directoryNotes;
    this.directoryTitle = directoryTitle;
    this.imgbtnPhone = imgbtnPhone;
    this.linearLayout3 = linearLayout3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only so the inflater can create matching layout parameters. Attaching is
    // done by addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.directory_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Before each search id is set to the ID being looked for, so a break leaves it naming the
    // first missing child. For example, if bottomborder and directoryDNS exist but
    // directoryItemIcon does not, the third check breaks with id equal to R.id.directoryItemIcon.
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

      // The root is cast only here, after every child was found. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException after the lookups, not with the
      // missing-view message.
      ConstraintLayout linearLayout3 = (ConstraintLayout) rootView;

      return new DirectoryItemBinding((ConstraintLayout) rootView, bottomborder, directoryDNS,
          directoryItemIcon, directoryNotes, directoryTitle, imgbtnPhone, linearLayout3);
    }
    // Runs only after a break. getResourceName gives the readable name of the first missing child
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
