/*
 * Wraps the activity_listview layout. bind looks up each required child by ID and, only when all
 * are present, builds an instance whose public final fields point at them, with the listview field
 * being the root itself. Both inflate overloads end in bind, so the same all-or-nothing rule
 * applies however the tree was made. A missing child makes bind throw a NullPointerException
 * carrying the resource name of the first ID not found, in lookup order.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.lanlenor.arakakij.mccsokinawaliberty.R;

public final class ActivityListviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayoutTabs;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imgvNoData;

  /**
   * Set by casting the root rather than by a lookup, so it is identical to what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout listview;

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

  @NonNull
  public final MaterialButton btnRight;

  @NonNull
  public final TextView tvWebview;

  @NonNull
  public final TextView tvWebviewTitle;

  @NonNull
  public final TextView tvcontent;

  private ActivityListviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayoutTabs, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView imgvNoData, @NonNull ConstraintLayout listview,
      @NonNull BottomNavigationView navigation, @NonNull ViewPager pager,
      @NonNull ProgressBar progressBarForLisrview, @NonNull RecyclerView rvListview,
      @NonNull TabLayout tabLayout, @NonNull TextView tempHeaderLabel, @NonNull TextView textvNoData,
      @NonNull TextView tvInfo, @NonNull WebView webView, @NonNull MaterialButton btnRight,
      @NonNull TextView tvWebview, @NonNull TextView tvWebviewTitle, @NonNull TextView tvcontent) {
    this.rootView = rootView;
    this.appBarLayoutTabs = appBarLayoutTabs;
    this.fragmentContainer = fragmentContainer;
    this.imgvNoData = imgvNoData;
    this.listview = listview;
    this.navigation = navigation;
    this.pager = pager;
    this.progressBarForLisrview = progressBarForLisrview;
    this.rvListview = rvListview;
    this.tabLayout = tabLayout;
    this.tempHeaderLabel = tempHeaderLabel;
    this.textvNoData = textvNoData;
    this.tvInfo = tvInfo;
    this.webView = webView;
    this.btnRight = btnRight;
    this.tvWebview = tvWebview;
    this.tvWebviewTitle = tvWebviewTitle;
    this.tvcontent = tvcontent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is inflated detached and gets no LayoutParams from its XML
   * layout_ attributes.
   */
  @NonNull
  public static ActivityListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, because the code calls parent.addView on
   * it without a check.
   */
  @NonNull
  public static ActivityListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so root is the layout's own root view. LayoutInflater with
    // attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here after an attach, the root view stays in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityListviewBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break out of the block, it still identifies the
    // child that was not found.
    int id;
    // Any break leaves this block and skips its return, falling through to the exception below.
    missingId: {
      id = R.id.appBarLayout_tabs;
      // findChildViewById yields null rather than throwing when no view under rootView has this
      // ID. The null check turns that into a break.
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

      // No lookup is made for this field; the cast throws ClassCastException if the root is not a
      // ConstraintLayout, by which point only the first three children have been checked.
      ConstraintLayout listview = (ConstraintLayout) rootView;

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

      id = R.id.btn_right;
      MaterialButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.tv_webview;
      TextView tvWebview = ViewBindings.findChildViewById(rootView, id);
      if (tvWebview == null) {
        break missingId;
      }

      id = R.id.tv_webview_title;
      TextView tvWebviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWebviewTitle == null) {
        break missingId;
      }

      id = R.id.tvcontent;
      TextView tvcontent = ViewBindings.findChildViewById(rootView, id);
      if (tvcontent == null) {
        break missingId;
      }

      // Reached only after all sixteen child lookups found a view.
      return new ActivityListviewBinding((ConstraintLayout) rootView, appBarLayoutTabs,
          fragmentContainer, imgvNoData, listview, navigation, pager, progressBarForLisrview,
          rvListview, tabLayout, tempHeaderLabel, textvNoData, tvInfo, webView, btnRight, tvWebview,
          tvWebviewTitle, tvcontent);
    }
    // Converts the failing numeric ID into its package:id/name string so the message points at the
    // exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled by an exception, never by a null return, so callers need no null check
    // on the result of bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
