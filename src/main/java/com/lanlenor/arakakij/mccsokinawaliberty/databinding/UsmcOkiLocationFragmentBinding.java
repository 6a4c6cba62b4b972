/*
 * Binds the usmc_oki_location_fragment layout, a RelativeLayout root around one RecyclerView, so
 * code can reach that list through a typed field. Both inflate overloads inflate the layout and
 * delegate to bind. bind finds locationRecyclerView by id and builds the instance, and getRoot
 * returns the root.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class UsmcOkiLocationFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView locationRecyclerView;

  private UsmcOkiLocationFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView locationRecyclerView) {
    this.rootView = rootView;
    this.locationRecyclerView = locationRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsmcOkiLocationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsmcOkiLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the addView below does it when asked and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.usmc_oki_location_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsmcOkiLocationFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.locationRecyclerView;
      RecyclerView locationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (locationRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, or this throws
      // ClassCastException.
      return new UsmcOkiLocationFragmentBinding((RelativeLayout) rootView, locationRecyclerView);
    }
    // locationRecyclerView is the only lookup, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
