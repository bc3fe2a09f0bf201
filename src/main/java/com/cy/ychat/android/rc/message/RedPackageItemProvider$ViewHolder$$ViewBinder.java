/*
 * Wires the red packet row's four views from an inflated layout into a
 * `RedPackageItemProvider.ViewHolder` and returns an unbinder that can later clear them. `bind`
 * looks up each id in `source`, casts it and stores it in the matching holder field.
 * `InnerUnbinder` keeps the target until `unbind` runs once.
 */
package com.cy.ychat.android.rc.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class RedPackageItemProvider$ViewHolder$$ViewBinder<T extends RedPackageItemProvider.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is a required one, so a layout lacking any of these ids fails here. The quoted
    // field name is passed along for the error text.
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_redp_name, "field 'tvRedpName'");
    target.tvRedpName = finder.castView(view, R.id.tv_redp_name, "field 'tvRedpName'");
    view = finder.findRequiredView(source, R.id.rlyt_bg, "field 'rlytBg'");
    target.rlytBg = finder.castView(view, R.id.rlyt_bg, "field 'rlytBg'");
    // The unbinder was created before any lookup, but it only holds the target, so creating it
    // first changes nothing about the binding.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RedPackageItemProvider.ViewHolder> implements Unbinder {
    /**
     * Non-null until the first `unbind`; setting it to null afterwards is what makes a second call
     * throw.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second `unbind` on the same unbinder throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field that `bind` assigned, so the holder no longer keeps the views alive.
     */
    protected void unbind(T target) {
      target.tvMessage = null;
      target.tvContent = null;
      target.tvRedpName = null;
      target.rlytBg = null;
    }
  }
}
