/*
 * Holds typed references to the views of the activity_libertyguide layout, so callers reach them
 * as fields instead of looking each one up by ID. A caller either inflates the layout through one
 * of the inflate overloads or hands an already inflated tree to bind. Both paths end in bind,
 * which looks up each required child by ID and only then calls the private constructor. If any
 * child is absent, bind throws a NullPointerException naming the first ID it failed to find, so an
 * instance exists only when every field refers to a view. The root must be a ConstraintLayout.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class ActivityLibertyguideBinding implements ViewBinding {
  /**
   * The layout root, kept private and handed out through getRoot as the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblRank;

  @NonNull
  public final TextView lblTier;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by a child lookup.
   */
  @NonNull
  public final ConstraintLayout libertyguideBody;

  @NonNull
  public final LinearLayout linearLayoutAlcohole;

  @NonNull
  public final LinearLayout linearLayoutBuddysystem;

  @NonNull
  public final LinearLayout linearLayoutCurfew;

  @NonNull
  public final LinearLayout linearLayoutOffbase;

  @NonNull
  public final LinearLayout linearLayoutPickers;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final ProgressBar progressBarForLibertyguide;

  @NonNull
  public final FrameLayout roundedCorneredFrame;

  @NonNull
  public final Spinner spinnerRank;

  @NonNull
  public final Spinner spinnerTier;

  @NonNull
  public final TextView tvAlcohol;

  @NonNull
  public final TextView tvBuddysystem;

  @NonNull
  public final TextView tvCurfew;

  @NonNull
  public final TextView tvLblAlcohol;

  @NonNull
  public final TextView tvLblBuddysystem;

  @NonNull
  public final TextView tvLblCurfew;

  @NonNull
  public final TextView tvLblOffbase;

  @NonNull
  public final TextView tvMyLiberty;

  @NonNull
  public final TextView tvOffbase;

  @NonNull
  public final ImageView usmc;

  private ActivityLibertyguideBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lblRank,
      @NonNull TextView lblTier, @NonNull ConstraintLayout libertyguideBody,
      @NonNull LinearLayout linearLayoutAlcohole, @NonNull LinearLayout linearLayoutBuddysystem,
      @NonNull LinearLayout linearLayoutCurfew, @NonNull LinearLayout linearLayoutOffbase,
      @NonNull LinearLayout linearLayoutPickers, @NonNull BottomNavigationView navigation,
      @NonNull ProgressBar progressBarForLibertyguide,
      @NonNull FrameLayout roundedCorneredFrame, @NonNull Spinner spinnerRank,
      @NonNull Spinner spinnerTier, @NonNull TextView tvAlcohol, @NonNull TextView tvBuddysystem,
      @NonNull TextView tvCurfew, @NonNull TextView tvLblAlcohol,
      @NonNull TextView tvLblBuddysystem, @NonNull TextView tvLblCurfew,
      @NonNull TextView tvLblOffbase, @NonNull TextView tvMyLiberty, @NonNull TextView tvOffbase,
      @NonNull ImageView usmc) {
    this.rootView = rootView;
    this.lblRank = lblRank;
    this.lblTier = lblTier;
    this.libertyguideBody = libertyguideBody;
    this.linearLayoutAlcohole = linearLayoutAlcohole;
    this.linearLayoutBuddysystem = linearLayoutBuddysystem;
    this.linearLayoutCurfew = linearLayoutCurfew;
    this.linearLayoutOffbase = linearLayoutOffbase;
    this.linearLayoutPickers = linearLayoutPickers;
    this.navigation = navigation;
    this.progressBarForLibertyguide = progressBarForLibertyguide;
    this.roundedCorneredFrame = roundedCorneredFrame;
    this.spinnerRank = spinnerRank;
    this.spinnerTier = spinnerTier;
    this.tvAlcohol = tvAlcohol;
    this.tvBuddysystem = tvBuddysystem;
    this.tvCurfew = tvCurfew;
    this.tvLblAlcohol = tvLblAlcohol;
    this.tvLblBuddysystem = tvLblBuddysystem;
    this.tvLblCurfew = tvLblCurfew;
    this.tvLblOffbase = tvLblOffbase;
    this.tvMyLiberty = tvMyLiberty;
    this.tvOffbase = tvOffbase;
    this.usmc = usmc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, so the whole bound tree is reachable
    // from it.
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no ViewGroup to build LayoutParams from, so the root's
   * layout_ attributes are not applied until the caller adds the view somewhere.
   */
  @NonNull
  public static ActivityLibertyguideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies LayoutParams for the inflated root even when attachToParent is
   * false. Passing true requires a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityLibertyguideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps root as the inflated
    // layout root. LayoutInflater would instead return the parent if it attached the view itself.
    View root = inflater.inflate(R.layout.activity_libertyguide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the view has been added, so a layout lacking a required child throws
    // while its root is already inside the parent.
    return bind(root);
  }

  /**
   * Accepts any view tree built from this layout, for example one inflated elsewhere or by a
   * fragment, as long as every required ID is present under it.
   */
  @NonNull
  public static ActivityLibertyguideBinding bind(@NonNull View rootView) {
    // Written just before each lookup, so after a break it still holds the ID of the view that was
    // not found.
    int id;
    // A labeled block serves as the single failure exit: any break skips the return at its end and
    // lands on the throw below, so each lookup needs no throw of its own.
    missingId: {
      id = R.id.lbl_rank;
      // ViewBindings.findChildViewById searches the views under rootView for this ID and yields
      // null when none matches. Each check below turns that null into a break.
      TextView lblRank = ViewBindings.findChildViewById(rootView, id);
      if (lblRank == null) {
        break missingId;
      }

      id = R.id.lbl_tier;
      TextView lblTier = ViewBindings.findChildViewById(rootView, id);
      if (lblTier == null) {
        break missingId;
      }

      // The root itself stands in for this field, with no lookup. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, by which point lbl_rank and
      // lbl_tier have already been found.
      ConstraintLayout libertyguideBody = (ConstraintLayout) rootView;

      // Lookups run in a fixed order, so when several views are absent only the first one in this
      // sequence is reported.
      id = R.id.linearLayout_alcohole;
      LinearLayout linearLayoutAlcohole = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAlcohole == null) {
        break missingId;
      }

      id = R.id.linearLayout_buddysystem;
      LinearLayout linearLayoutBuddysystem = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBuddysystem == null) {
        break missingId;
      }

      id = R.id.linearLayout_curfew;
      LinearLayout linearLayoutCurfew = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCurfew == null) {
        break missingId;
      }

      id = R.id.linearLayout_offbase;
      LinearLayout linearLayoutOffbase = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOffbase == null) {
        break missingId;
      }

      id = R.id.linearLayout_pickers;
      LinearLayout linearLayoutPickers = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPickers == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.progress_bar_for_libertyguide;
      ProgressBar progressBarForLibertyguide = ViewBindings.findChildViewById(rootView, id);
      if (progressBarForLibertyguide == null) {
        break missingId;
      }

      id = R.id.rounded_cornered_frame;
      FrameLayout roundedCorneredFrame = ViewBindings.findChildViewById(rootView, id);
      if (roundedCorneredFrame == null) {
        break missingId;
      }

      id = R.id.spinner_rank;
      Spinner spinnerRank = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRank == null) {
        break missingId;
      }

      id = R.id.spinner_tier;
      Spinner spinnerTier = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTier == null) {
        break missingId;
      }

      id = R.id.tv_alcohol;
      TextView tvAlcohol = ViewBindings.findChildViewById(rootView, id);
      if (tvAlcohol == null) {
        break missingId;
      }

      id = R.id.tv_buddysystem;
      TextView tvBuddysystem = ViewBindings.findChildViewById(rootView, id);
      if (tvBuddysystem == null) {
        break missingId;
      }

      id = R.id.tv_curfew;
      TextView tvCurfew = ViewBindings.findChildViewById(rootView, id);
      if (tvCurfew == null) {
        break missingId;
      }

      id = R.id.tv_lbl_alcohol;
      TextView tvLblAlcohol = ViewBindings.findChildViewById(rootView, id);
      if (tvLblAlcohol == null) {
        break missingId;
      }

      id = R.id.tv_lbl_buddysystem;
      TextView tvLblBuddysystem = ViewBindings.findChildViewById(rootView, id);
      if (tvLblBuddysystem == null) {
        break missingId;
      }

      id = R.id.tv_lbl_curfew;
      TextView tvLblCurfew = ViewBindings.findChildViewById(rootView, id);
      if (tvLblCurfew == null) {
        break missingId;
      }

      id = R.id.tv_lbl_offbase;
      TextView tvLblOffbase = ViewBindings.findChildViewById(rootView, id);
      if (tvLblOffbase == null) {
        break missingId;
      }

      id = R.id.tv_my_liberty;
      TextView tvMyLiberty = ViewBindings.findChildViewById(rootView, id);
      if (tvMyLiberty == null) {
        break missingId;
      }

      id = R.id.tv_offbase;
      TextView tvOffbase = ViewBindings.findChildViewById(rootView, id);
      if (tvOffbase == null) {
        break missingId;
      }

      id = R.id.usmc;
      ImageView usmc = ViewBindings.findChildViewById(rootView, id);
      if (usmc == null) {
        break missingId;
      }

      // Reached only after all 22 lookups found a view. The root is cast again here and gives the
      // same object already stored as libertyguideBody.
      return new ActivityLibertyguideBinding((ConstraintLayout) rootView, lblRank, lblTier,
          libertyguideBody, linearLayoutAlcohole, linearLayoutBuddysystem, linearLayoutCurfew,
          linearLayoutOffbase, linearLayoutPickers, navigation, progressBarForLibertyguide,
          roundedCorneredFrame, spinnerRank, spinnerTier, tvAlcohol, tvBuddysystem, tvCurfew,
          tvLblAlcohol, tvLblBuddysystem, tvLblCurfew, tvLblOffbase, tvMyLiberty, tvOffbase, usmc);
    }
    // getResourceName turns the numeric ID into its package:id/name form, so the message names the
    // view instead of printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
