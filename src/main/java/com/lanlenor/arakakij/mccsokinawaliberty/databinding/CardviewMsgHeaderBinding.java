/*
 * Binds the cardview_msg_header card, a CardView root holding one required message text. Either
 * inflate overload creates the view and calls bind, and bind can also wrap a view inflated
 * elsewhere. bind looks up the single child and throws at once if it is absent.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class CardviewMsgHeaderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Not a separate child: bind casts the root to fill this field, so it equals getRoot().
   */
  @NonNull
  public final CardView sectionMsgHeader;

  @NonNull
  public final TextView tvCardviewMsgHeader;

  private CardviewMsgHeaderBinding(@NonNull CardView rootView,
      @NonNull CardView sectionMsgHeader, @NonNull TextView tvCardviewMsgHeader) {
    this.rootView = rootView;
    this.sectionMsgHeader = sectionMsgHeader;
    this.tvCardviewMsgHeader = tvCardviewMsgHeader;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewMsgHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewMsgHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is done by addView below, so a
    // true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.cardview_msg_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewMsgHeaderBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a CardView, before the child is searched.
    CardView sectionMsgHeader = (CardView) rootView;

    int id = R.id.tv_cardview_msg_header;
    TextView tvCardviewMsgHeader = ViewBindings.findChildViewById(rootView, id);
    // A missing message text fails immediately, with getResourceName giving the ID's readable form
    // in the message.
    if (tvCardviewMsgHeader == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new CardviewMsgHeaderBinding((CardView) rootView, sectionMsgHeader, tvCardviewMsgHeader);
  }
}
