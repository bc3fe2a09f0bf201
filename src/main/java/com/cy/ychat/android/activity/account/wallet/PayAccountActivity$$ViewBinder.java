/*
 * Connects PayAccountActivity's layout views to its fields and sends clicks on the back bar,
 * WeChat row and Alipay row to onViewClicked. bind finds each view by id, casts it into the
 * matching field, and records each clickable view in an InnerUnbinder. That unbinder, used once,
 * nulls the fields and removes the listeners.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class PayAccountActivity$$ViewBinder<T extends PayAccountActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing; the description string names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // The view is stored separately so unbind can detach its listener before the field is nulled.
    unbinder.llytBackView = view;
    // The debouncing listener drops repeated rapid clicks, so one tap on a row opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wx, "field 'tvWx'");
    target.tvWx = finder.castView(view, R.id.tv_wx, "field 'tvWx'");
    // Unlike the text views, each row is both a field and a click target, so it is cast into the
    // field and also recorded in the unbinder.
    view = finder.findRequiredView(source, R.id.flyt_wx, "field 'flytWx' and method 'onViewClicked'");
    target.flytWx = finder.castView(view, R.id.flyt_wx, "field 'flytWx'");
    unbinder.flytWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_alipay, "field 'tvAlipay'");
    target.tvAlipay = finder.castView(view, R.id.tv_alipay, "field 'tvAlipay'");
    view = finder.findRequiredView(source, R.id.flyt_alipay, "field 'flytAlipay' and method 'onViewClicked'");
    target.flytAlipay = finder.castView(view, R.id.flyt_alipay, "field 'flytAlipay'");
    unbinder.flytAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected hook that lets a binder subclass supply an InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PayAccountActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View flytWxView;

    View flytAlipayView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so a repeated call throws instead of clearing views that
      // are already gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each clickable view has its listener removed before its field is nulled; the text views are
     * only nulled.
     */
    protected void unbind(T target) {
      target.tvBack = null;
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvWx = null;
      flytWxView.setOnClickListener(null);
      target.flytWx = null;
      target.tvAlipay = null;
      flytAlipayView.setOnClickListener(null);
      target.flytAlipay = null;
    }
  }
}
