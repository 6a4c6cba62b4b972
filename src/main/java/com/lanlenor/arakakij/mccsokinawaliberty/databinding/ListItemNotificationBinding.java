/*
 * Inflates the list_item_notification layout, or wraps an existing view of it, and exposes its
 * ConstraintLayout root, an inner ConstraintLayout and three TextViews. Both inflate overloads end
 * in bind, which looks up the four children in a fixed order and throws on the first missing one.
 * As a result, a returned binding always has every field set.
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

public final class ListItemNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout linearLayoutLocation;

  @NonNull
  public final TextView notificationSubtitle;

  @NonNull
  public final TextView notificationTitle;

  /**
   * The field is declared as TextView, so bind casts the tv_icon view to TextView and a view of
   * any other type there throws ClassCastException.
   */
  @NonNull
  public final TextView tvIcon;

  private ListItemNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayoutLocation, @NonNull TextView notificationSubtitle,
      @NonNull TextView notificationTitle, @NonNull TextView tvIcon) {
    this.rootView = rootView;
    this.linearLayoutLocation = linearLayoutLocation;
    this.notificationSubtitle = notificationSubtitle;
    this.notificationTitle = notificationTitle;
    this.tvIcon = tvIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the root's layout_ attributes are dropped and the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params. The addView below attaches the view and needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is assigned before its search, so a null result leaves id naming the missing child.
    // With linearLayoutLocation and notification_subtitle found but notification_title absent, the
    // exception names notification_title and tv_icon is never looked up.
    missingId: {
      id = R.id.linearLayoutLocation;
      ConstraintLayout linearLayoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLocation == null) {
        break missingId;
      }

      id = R.id.notification_subtitle;
      TextView notificationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationSubtitle == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      TextView tvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      return new ListItemNotificationBinding((ConstraintLayout) rootView, linearLayoutLocation,
          notificationSubtitle, notificationTitle, tvIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
