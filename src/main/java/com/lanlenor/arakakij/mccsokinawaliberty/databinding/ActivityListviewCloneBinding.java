/*
 * Gives typed access to the views of the activity_listview_clone layout: the root plus twelve
 * children looked up by ID. It is the same set ActivityListviewBinding binds, less btn_right,
 * tv_webview, tv_webview_title and tvcontent. Callers inflate through an inflate overload or pass
 * an existing tree to bind, and either way bind builds an instance only if every child is found.
 * Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.lanlenor.arakakij.mccsokinawaliberty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class ActivityListviewCloneBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot. listviewClone holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayoutTabs;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imgvNoData;

  /**
   * Filled from the root by a cast in bind, not by a lookup, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout listviewClone;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ProgressBar progressBarForLisrview;

  @NonNull
  public final RecyclerView rvListview;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tempHeaderLabel;

  @NonNull
  public final TextView textvNoData;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final WebView webView;

  /**
   * Reached only from bind, after each view has been found, so none of these arguments is null in
   * practice.
   */
  private ActivityListviewCloneBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayoutTabs, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView imgvNoData, @NonNull ConstraintLayout listviewClone,
      @NonNull BottomNavigationView navigation, @NonNull ViewPager pager,
      @NonNull ProgressBar progressBarForLisrview, @NonNull RecyclerView rvListview,
      @NonNull TabLayout tabLayout, @NonNull TextView tempHeaderLabel, @NonNull TextView textvNoData,
      @NonNull TextView tvInfo, @NonNull WebView webView) {
    this.rootView = rootView;
    this.appBarLayoutTabs = appBarLayoutTabs;
    this.fragmentContainer = fragmentContainer;
    this.imgvNoData = imgvNoData;
    this.listviewClone = listviewClone;
    this.navigation = navigation;
    this.pager = pager;
    this.progressBarForLisrview = progressBarForLisrview;
    this.rvListview = rvListview;
    this.tabLayout = tabLayout;
    this.tempHeaderLabel = tempHeaderLabel;
    this.textvNoData = textvNoData;
    this.tvInfo = tvInfo;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no LayoutParams are created from the root's layout_ attributes.
   */
  @NonNull
  public static ActivityListviewCloneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must not be null, as addView is called on it unguarded.
   * A parent given with false only supplies LayoutParams.
   */
  @NonNull
  public static ActivityListviewCloneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the layout root rather than the parent,
    // which is what bind must receive.
    View root = inflater.inflate(R.layout.activity_listview_clone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a layout missing a child still leaves its root added to the
    // parent before the exception.
    return bind(root);
  }

  /**
   * Stops at the first required ID that is absent, checking them in the order written. With both
   * tab_layout and web_view missing, for example, only tab_layout is reported.
   */
  @NonNull
  public static ActivityListviewCloneBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so at the throw it holds the ID whose lookup returned null.
    int id;
    // A break from any check exits this block past its return and reaches the throw.
    missingId: {
      id = R.id.appBarLayout_tabs;
      // findChildViewById yields null when nothing under rootView carries this ID, and each null
      // check maps that to a break.
      AppBarLayout appBarLayoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayoutTabs == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.imgvNoData;
      ImageView imgvNoData = ViewBindings.findChildViewById(rootView, id);
      if (imgvNoData == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout, after app
      // bar, fragment container and image lookups have already succeeded.
      ConstraintLayout listviewClone = (ConstraintLayout) rootView;

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progress_bar_for_lisrview;
      ProgressBar progressBarForLisrview = ViewBindings.findChildViewById(rootView, id);
      if (progressBarForLisrview == null) {
        break missingId;
      }

      id = R.id.rv_listview;
      RecyclerView rvListview = ViewBindings.findChildViewById(rootView, id);
      if (rvListview == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.temp_header_label;
      TextView tempHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (tempHeaderLabel == null) {
        break missingId;
      }

      id = R.id.textvNoData;
      TextView textvNoData = ViewBindings.findChildViewById(rootView, id);
      if (textvNoData == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Built only once all twelve lookups found a view. The root is cast again and matches
      // listviewClone.
      return new ActivityListviewCloneBinding((ConstraintLayout) rootView, appBarLayoutTabs,
          fragmentContainer, imgvNoData, listviewClone, navigation, pager, progressBarForLisrview,
          rvListview, tabLayout, tempHeaderLabel, textvNoData, tvInfo, webView);
    }
    // Resolves the numeric ID to its package:id/name string for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null ensures no caller receives an instance with an
    // unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
