/*
 * Wraps the list_item_translation layout so callers reach its FrameLayout root and six named
 * children through typed final fields instead of repeated id lookups. Both inflate overloads build
 * the view tree and pass its root to bind. bind resolves each child by id and hands all of them to
 * the private constructor. Since that constructor is only called from bind with non-null views, a
 * returned binding never has a null field.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class ListItemTranslationBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as the concrete FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnPlayIcon;

  @NonNull
  public final ConstraintLayout linearLayoutList;

  @NonNull
  public final TextView tvChevron;

  @NonNull
  public final TextView tvEng;

  @NonNull
  public final TextView tvHelper;

  @NonNull
  public final TextView tvJpn;

  private ListItemTranslationBinding(@NonNull FrameLayout rootView, @NonNull TextView btnPlayIcon,
      @NonNull ConstraintLayout linearLayoutList, @NonNull TextView tvChevron,
      @NonNull TextView tvEng, @NonNull TextView tvHelper, @NonNull TextView tvJpn) {
    this.rootView = rootView;
    this.btnPlayIcon = btnPlayIcon;
    this.linearLayoutList = linearLayoutList;
    this.tvChevron = tvChevron;
    this.tvEng = tvEng;
    this.tvHelper = tvHelper;
    this.tvJpn = tvJpn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no container to resolve the root's XML layout
    // params against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the parent only supplies layout params here. The
    // separate addView below does the attaching, and either way the same bind path runs.
    View root = inflater.inflate(R.layout.list_item_translation, parent, false);
    // Precondition: attachToParent true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTranslationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btn_play_icon;
      TextView btnPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayIcon == null) {
        break missingId;
      }

      id = R.id.linearLayoutList;
      ConstraintLayout linearLayoutList = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutList == null) {
        break missingId;
      }

      id = R.id.tv_chevron;
      TextView tvChevron = ViewBindings.findChildViewById(rootView, id);
      if (tvChevron == null) {
        break missingId;
      }

      id = R.id.tv_eng;
      TextView tvEng = ViewBindings.findChildViewById(rootView, id);
      if (tvEng == null) {
        break missingId;
      }

      id = R.id.tv_helper;
      TextView tvHelper = ViewBindings.findChildViewById(rootView, id);
      if (tvHelper == null) {
        break missingId;
      }

      id = R.id.tv_jpn;
      TextView tvJpn = ViewBindings.findChildViewById(rootView, id);
      if (tvJpn == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout. Any other root type fails
      // here with ClassCastException instead of the missing-view error.
      return new ListItemTranslationBinding((FrameLayout) rootView, btnPlayIcon, linearLayoutList,
          tvChevron, tvEng, tvHelper, tvJpn);
    }
    // id still holds the value assigned just before the failing lookup, so the message names the
    // first missing child. For example, if btn_play_icon and linearLayoutList are found but
    // tv_chevron is not, the text ends with tv_chevron's resource name in package:id/tv_chevron
    // form. In that case tv_eng, tv_helper and tv_jpn are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
