/*
 * Exposes the notification_viewer layout as a typed object holding two buttons, two text views and
 * its RelativeLayout root. Both inflate overloads create the view tree and defer to bind, which
 * finds the four children by id and builds the instance through the private constructor. An
 * instance therefore only exists once all four children were found. The root is reachable in two
 * ways, getRoot and the public notificationViewer field, and both give the same object.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class NotificationViewerBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; notificationViewer refers to this very view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button notificationButtonClose;

  @NonNull
  public final Button notificationButtonSeemore;

  @NonNull
  public final TextView notificationContent;

  @NonNull
  public final TextView notificationTitle;

  /**
   * Not looked up by id. bind fills it with the root itself, so it mirrors getRoot rather than
   * pointing at a separate child.
   */
  @NonNull
  public final RelativeLayout notificationViewer;

  private NotificationViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull Button notificationButtonClose, @NonNull Button notificationButtonSeemore,
      @NonNull TextView notificationContent, @NonNull TextView notificationTitle,
      @NonNull RelativeLayout notificationViewer) {
    this.rootView = rootView;
    this.notificationButtonClose = notificationButtonClose;
    this.notificationButtonSeemore = notificationButtonSeemore;
    this.notificationContent = notificationContent;
    this.notificationTitle = notificationTitle;
    this.notificationViewer = notificationViewer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is left detached and its layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the optional addView below does that instead. A
    // true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationViewerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.notification_button_close;
      Button notificationButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (notificationButtonClose == null) {
        break missingId;
      }

      id = R.id.notification_button_seemore;
      Button notificationButtonSeemore = ViewBindings.findChildViewById(rootView, id);
      if (notificationButtonSeemore == null) {
        break missingId;
      }

      id = R.id.notification_content;
      TextView notificationContent = ViewBindings.findChildViewById(rootView, id);
      if (notificationContent == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // The root is reused for notification_viewer, so that id is never searched among the
      // children. If the root is not a RelativeLayout, this throws ClassCastException only after
      // all four lookups have passed.
      RelativeLayout notificationViewer = (RelativeLayout) rootView;

      return new NotificationViewerBinding((RelativeLayout) rootView, notificationButtonClose,
          notificationButtonSeemore, notificationContent, notificationTitle, notificationViewer);
    }
    // Reached only through a break, when id holds the failing lookup's value. For example, if
    // notification_content is absent, both buttons were already found, the title is never checked,
    // and the exception names notification_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
