/*
 * Wires the two views of the emoticon grid cell holder by resource id and clears them again on
 * unbind. bind fills ivImg and tvName from the inflated cell and returns an unbinder. That
 * unbinder nulls the same fields exactly once.
 */
package com.cy.ychat.android.rc.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class YChatEmoticonTab$EmoticonAdapter$ViewHolder$$ViewBinder<T extends YChatEmoticonTab.EmoticonAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, naming the field in the message, if the layout lacks this id, so a
    // renamed id in the cell layout surfaces at bind time.
    view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends YChatEmoticonTab.EmoticonAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same unbinder throws, because the target reference was cleared the
      // first time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target reference lets the holder be collected and marks this unbinder as
      // used.
      target = null;
    }

    protected void unbind(T target) {
      target.ivImg = null;
      target.tvName = null;
    }
  }
}
