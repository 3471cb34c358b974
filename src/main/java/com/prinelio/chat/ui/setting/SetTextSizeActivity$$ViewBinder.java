/*
 * Binds the two preview text views and the seek bar of the text-size screen to the target
 * activity. Each is looked up as a required view and cast, and unbind clears all three fields.
 */
package com.prinelio.chat.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaygoo.widget.RangeSeekBar;
import com.prinelio.chat.R;

public class SetTextSizeActivity$$ViewBinder<T extends SetTextSizeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    // The layout id is seekBar, but the field it fills is rangeSeekBar.
    view = finder.findRequiredView(source, R.id.seekBar, "field 'rangeSeekBar'");
    target.rangeSeekBar = finder.castView(view, R.id.seekBar, "field 'rangeSeekBar'");
  }

  @Override
  public void unbind(T target) {
    target.tv1 = null;
    target.tv2 = null;
    target.rangeSeekBar = null;
  }
}
