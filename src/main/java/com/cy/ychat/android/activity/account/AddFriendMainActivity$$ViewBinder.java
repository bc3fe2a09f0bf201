/*
 * Binds AddFriendMainActivity's layout. bind finds each required view in source, writes it to the
 * activity's matching field, and gives six of them a debouncing listener that routes clicks to
 * onViewClicked. The invite entry gets only a listener and no activity field. The returned
 * InnerUnbinder remembers each clickable view so unbind can remove the listeners and clear the
 * fields; it allows one call only.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class AddFriendMainActivity$$ViewBinder<T extends AddFriendMainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // tvBack and tvTitle are bound as plain fields with no click handling; back taps are taken by
    // the llyt_back container instead.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    // Every listener forwards to the same onViewClicked, which selects the action by the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.flyt_search, "field 'flytSearch' and method 'onViewClicked'");
    target.flytSearch = finder.castView(view, R.id.flyt_search, "field 'flytSearch'");
    unbinder.flytSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_phone_contact, "field 'flytPhoneContact' and method 'onViewClicked'");
    target.flytPhoneContact = finder.castView(view, R.id.flyt_phone_contact, "field 'flytPhoneContact'");
    unbinder.flytPhoneContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_qr_scan, "field 'flytQrScan' and method 'onViewClicked'");
    target.flytQrScan = finder.castView(view, R.id.flyt_qr_scan, "field 'flytQrScan'");
    unbinder.flytQrScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_phone, "field 'tvMyPhone'");
    target.tvMyPhone = finder.castView(view, R.id.tv_my_phone, "field 'tvMyPhone'");
    view = finder.findRequiredView(source, R.id.llyt_my_qr_card, "field 'llytMyQrCard' and method 'onViewClicked'");
    target.llytMyQrCard = finder.castView(view, R.id.llyt_my_qr_card, "field 'llytMyQrCard'");
    unbinder.llytMyQrCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Only the method is bound for flyt_invite, so this view is kept solely in flytInviteView,
    // where unbinding can reach it.
    view = finder.findRequiredView(source, R.id.flyt_invite, "method 'onViewClicked'");
    unbinder.flytInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass of this binder can supply its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AddFriendMainActivity> implements Unbinder {
    /**
     * Becomes null after unbind, marking the bindings as cleared.
     */
    private T target;

    View llytBackView;

    View flytSearchView;

    View flytPhoneContactView;

    View flytQrScanView;

    View llytMyQrCardView;

    View flytInviteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws here instead of running the field clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each clickable view loses its listener before its field is nulled; flytInviteView has no
     * matching field, so only its listener is removed.
     */
    protected void unbind(T target) {
      target.tvBack = null;
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      flytSearchView.setOnClickListener(null);
      target.flytSearch = null;
      flytPhoneContactView.setOnClickListener(null);
      target.flytPhoneContact = null;
      flytQrScanView.setOnClickListener(null);
      target.flytQrScan = null;
      target.tvMyPhone = null;
      llytMyQrCardView.setOnClickListener(null);
      target.llytMyQrCard = null;
      flytInviteView.setOnClickListener(null);
    }
  }
}
