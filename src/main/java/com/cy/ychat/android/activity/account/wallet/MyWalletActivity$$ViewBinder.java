/*
 * Connects MyWalletActivity's layout views to its fields and sends clicks from the back bar and
 * four wallet rows to its single onViewClicked handler. bind looks up each view by resource id in
 * the source, casts and stores the views the activity keeps as fields, and records every clickable
 * view in an InnerUnbinder. The returned unbinder later clears the activity's view fields and
 * removes each listener that bind attached. It may be used only once.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing from the source; the quoted description names
    // the field or method in that error.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // The raw view is kept in the unbinder so unbind can clear its listener without going through
    // the activity's field.
    unbinder.llytBackView = view;
    // ButterKnife's debouncing listener filters out repeated clicks, so a fast double tap does not
    // reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    // This row and the three after it have no field on the activity, only a click method, so they
    // are stored in the unbinder alone.
    view = finder.findRequiredView(source, R.id.flyt_money, "method 'onViewClicked'");
    unbinder.flytMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_gather, "method 'onViewClicked'");
    unbinder.flytGatherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_pay_account, "method 'onViewClicked'");
    unbinder.flytPayAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_pay_manage, "method 'onViewClicked'");
    unbinder.flytPayManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected hook: a subclass of this binder can return its own InnerUnbinder subclass that
   * also clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind and the clickable views whose listeners must be detached.
   */
  protected static class InnerUnbinder<T extends MyWalletActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View flytMoneyView;

    View flytGatherView;

    View flytPayAccountView;

    View flytPayManageView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of touching
      // the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * tvBack and tvMoney have no listener and are only nulled; the four field-less rows only have
     * their listeners cleared.
     */
    protected void unbind(T target) {
      target.tvBack = null;
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvMoney = null;

      flytMoneyView.setOnClickListener(null);
      flytGatherView.setOnClickListener(null);
      flytPayAccountView.setOnClickListener(null);
      flytPayManageView.setOnClickListener(null);
    }
  }
}
