/*
 * Wraps an activity's content view in a frame that overlays a full-size vertical column, into
 * which one shared banner frame and a safe-inset spacer can be inserted at the top or bottom edge
 * and later removed. All state is static, so encloseForBannerPlacement must run before
 * showBannerView, hideBannerView or setBannerPosition. onDestroy clears the views until it runs
 * again. setBannerPosition records the chosen edge, and showBannerView inserts at the recorded
 * edge.
 */
package com.welletec.android.modules;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.Keep;

import com.qmuiteam.qmui.util.QMUINotchHelper;

@Keep
public class ADFBannerAdView
{
  private static FrameLayout gBannerView;
  private static Space gBannerSpacer;
  private static LinearLayout gBannerLayoutView;
  private static Activity gActivity;
  /**
   * Edge used by the next showBannerView; starts at the bottom and goes back to bottom in
   * onDestroy.
   */
  private static boolean gBannerShownAtTop = false;
  
  public static FrameLayout getBannerView() { return gBannerView; }

  static public void onCreate()
  {
  }

  static public void onDestroy()
  {
    gBannerView = null;
    gBannerSpacer = null;
    gBannerLayoutView = null;
    gBannerShownAtTop = false;
  }

  @Keep
  public static View encloseForBannerPlacement(Activity activity, View content) {
    final FrameLayout rv = new FrameLayout(activity);
    FrameLayout.LayoutParams container_lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    LinearLayout.LayoutParams blankSpaceLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
    // Zero height with weight 1 makes the blank space take whatever height the banner and spacer
    // leave, which pushes them to the edge.
    blankSpaceLp.weight = 1.0f;
    rv.addView(content, container_lp);
    
    gBannerLayoutView = new LinearLayout(activity);
    
    gBannerView = new FrameLayout(activity);
    Space blankSpace = new Space(activity);
    gBannerSpacer = new Space(activity);
    
    // The weighted blank space fills the layout so the banner sits at the top or bottom edge
    gBannerLayoutView.setOrientation(LinearLayout.VERTICAL);
    gBannerLayoutView.addView(blankSpace, blankSpaceLp);
    
    // Content is added first, so the banner column draws above it.
    rv.addView(gBannerLayoutView, container_lp);
    
    gActivity = activity;
    return rv;
  }
  
  public static void hideBannerView()
  {
    // Removing by object rather than index works whichever edge the banner is on, and the parent
    // checks make a second hide do nothing.
    if(gBannerView.getParent() != null)
    {
      gBannerLayoutView.removeView(gBannerView);
    }
    
    if(gBannerSpacer.getParent() != null)
    {
      gBannerLayoutView.removeView(gBannerSpacer);
    }
  }
  
  private static void insertBannerView(boolean shownAtTop)
  {
    LinearLayout.LayoutParams bannerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    bannerLp.gravity = Gravity.CENTER_HORIZONTAL;
    if(shownAtTop)
    {
      // The indices assume the column holds only the blank space. Top gives spacer, banner, blank;
      // bottom puts the banner at 1 and the spacer at 2, giving blank, banner, spacer.
      gBannerLayoutView.addView(gBannerView, 0, bannerLp);
    }
    else
    {
      gBannerLayoutView.addView(gBannerView, 1, bannerLp);
    }
    
    // The spacer keeps the banner clear of the display cutout / safe inset
    if(shownAtTop)
    {
      // The spacer height is the safe inset from the notch helper; when that inset is 0 the spacer
      // takes no room.
      int windowInset = QMUINotchHelper.getSafeInsetTop(gActivity);
      LinearLayout.LayoutParams spacerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowInset);
      spacerLp.gravity = Gravity.CENTER_HORIZONTAL;
      gBannerLayoutView.addView(gBannerSpacer, 0, spacerLp);
    }
    else
    {
      int windowInset = QMUINotchHelper.getSafeInsetBottom(gActivity);
      LinearLayout.LayoutParams spacerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowInset);
      spacerLp.gravity = Gravity.CENTER_HORIZONTAL;
      gBannerLayoutView.addView(gBannerSpacer, 2, spacerLp);
    }
  }
  
  public static void setBannerPosition(final boolean shownAtTop)
  {
    // Only an attached banner on the other edge is moved now; otherwise just the flag changes and
    // the next showBannerView uses it.
    if((gBannerView.getParent() != null) && (shownAtTop != gBannerShownAtTop))
    {
      gBannerLayoutView.removeView(gBannerView);
      
      if(gBannerSpacer.getParent() != null)
      {
        gBannerLayoutView.removeView(gBannerSpacer);
      }
      insertBannerView(shownAtTop);
    }
    gBannerShownAtTop = shownAtTop;
  }

  public static void showBannerView()
  {
    insertBannerView(gBannerShownAtTop);
  }
}
