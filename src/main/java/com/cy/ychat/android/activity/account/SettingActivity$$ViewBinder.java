/*
 * Binds the settings screen's views from a source to fields on the activity, and routes clicks on
 * nine of them into the activity's single onViewClicked handler. bind looks up each view by
 * resource id, then casts and stores it. For clickable views it also keeps the view on an
 * InnerUnbinder and attaches a debouncing listener. The returned unbinder later detaches those
 * listeners and clears the fields, so bind must run before unbind, and unbind may succeed only
 * once.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Views with no click handler, like this one, are stored on the target but not kept on the
    // unbinder, since there is no listener to remove later.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // The view is also kept on the unbinder so its listener can still be removed in unbind after
    // the target's field has been cleared.
    unbinder.llytBackView = view;
    // The debouncing listener suppresses rapid repeat taps and forwards to onViewClicked. All nine
    // listeners share that one method, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_private, "field 'flytPrivate' and method 'onViewClicked'");
    target.flytPrivate = finder.castView(view, R.id.flyt_private, "field 'flytPrivate'");
    unbinder.flytPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_about, "field 'flytAbout' and method 'onViewClicked'");
    target.flytAbout = finder.castView(view, R.id.flyt_about, "field 'flytAbout'");
    unbinder.flytAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_help, "field 'flytHelp' and method 'onViewClicked'");
    target.flytHelp = finder.castView(view, R.id.flyt_help, "field 'flytHelp'");
    unbinder.flytHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_feedback, "field 'flytFeedback' and method 'onViewClicked'");
    target.flytFeedback = finder.castView(view, R.id.flyt_feedback, "field 'flytFeedback'");
    unbinder.flytFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_logout, "field 'flytLogout' and method 'onViewClicked'");
    target.flytLogout = finder.castView(view, R.id.flyt_logout, "field 'flytLogout'");
    unbinder.flytLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about, "field 'tvAbout'");
    target.tvAbout = finder.castView(view, R.id.tv_about, "field 'tvAbout'");
    view = finder.findRequiredView(source, R.id.flyt_update, "field 'flytUpdate' and method 'onViewClicked'");
    target.flytUpdate = finder.castView(view, R.id.flyt_update, "field 'flytUpdate'");
    unbinder.flytUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_change_pwd, "field 'flytChangePwd' and method 'onViewClicked'");
    target.flytChangePwd = finder.castView(view, R.id.flyt_change_pwd, "field 'flytChangePwd'");
    unbinder.flytChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_contact_alert, "field 'ivContactAlert'");
    target.ivContactAlert = finder.castView(view, R.id.iv_contact_alert, "field 'ivContactAlert'");
    // flyt_mute is bound only for its click; the activity has no field for it, so nothing is cast
    // or assigned, and unbind clears just its listener.
    view = finder.findRequiredView(source, R.id.flyt_mute, "method 'onViewClicked'");
    unbinder.flytMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The returned unbinder holds the target; calling its unbind undoes everything set up above.
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can override it to return a subclass of InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target and each clickable view, which are exactly what unbind needs to release the
   * bindings.
   */
  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, which also serves as the flag that bindings are already
     * cleared.
     */
    private T target;

    View llytBackView;

    View flytPrivateView;

    View flytAboutView;

    View flytHelpView;

    View flytFeedbackView;

    View flytLogoutView;

    View flytUpdateView;

    View flytChangePwdView;

    View flytMuteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws instead of touching views that were already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Walks the bindings in the same order as bind, removing each click listener before nulling
     * the matching field; views without listeners are simply nulled.
     */
    protected void unbind(T target) {
      target.tvBack = null;
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      flytPrivateView.setOnClickListener(null);
      target.flytPrivate = null;
      flytAboutView.setOnClickListener(null);
      target.flytAbout = null;
      flytHelpView.setOnClickListener(null);
      target.flytHelp = null;
      flytFeedbackView.setOnClickListener(null);
      target.flytFeedback = null;
      flytLogoutView.setOnClickListener(null);
      target.flytLogout = null;
      target.tvAbout = null;
      flytUpdateView.setOnClickListener(null);
      target.flytUpdate = null;
      flytChangePwdView.setOnClickListener(null);
      target.flytChangePwd = null;
      target.ivContactAlert = null;
      // The mute view has no field on the target, so only its listener is removed.
      flytMuteView.setOnClickListener(null);
    }
  }
}
