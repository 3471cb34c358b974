/*
 * Finds the view pager and tab strip of the official app screen in the source and assigns them to
 * the activity's fields; unbind sets both back to null.
 */
package com.prinelio.chat.ui.applet;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.prinelio.chat.R;
import com.prinelio.chat.common.widget.PagerSlidingTabStrip;

public class OfficialAppActivity$$ViewBinder<T extends OfficialAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    // castView converts the found view to the field's type and uses the description in its error
    // if that fails.
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.pageTabStrip, "field 'pageTabStrip'");
    target.pageTabStrip = finder.castView(view, R.id.pageTabStrip, "field 'pageTabStrip'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.pageTabStrip = null;
  }
}
