/*
 * Fills a ShareUrlMessageItemProvider.ViewHolder's six view fields from a view source, and returns
 * an Unbinder that clears those same fields later. bind looks up each required view by id through
 * the Finder, casts it to the field's type and assigns it. createUnbinder supplies the object that
 * bind returns, and InnerUnbinder nulls the six fields exactly once.
 */
package com.cy.ychat.android.rc.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.cy.ychat.android.view.MessageItemFrameLayout;

public class ShareUrlMessageItemProvider$ViewHolder$$ViewBinder<T extends ShareUrlMessageItemProvider.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and keeps the target so its fields can be cleared
    // later. A subclass can override createUnbinder to return its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup is a required one. The quoted description names the field concerned if the id
    // is absent from the layout.
    view = finder.findRequiredView(source, R.id.flyt_bg, "field 'flytBg'");
    target.flytBg = finder.castView(view, R.id.flyt_bg, "field 'flytBg'");
    view = finder.findRequiredView(source, R.id.title, "field 'shareTitle'");
    target.shareTitle = finder.castView(view, R.id.title, "field 'shareTitle'");
    view = finder.findRequiredView(source, R.id.icon, "field 'shareIcon'");
    target.shareIcon = finder.castView(view, R.id.icon, "field 'shareIcon'");
    view = finder.findRequiredView(source, R.id.content, "field 'shareContent'");
    target.shareContent = finder.castView(view, R.id.content, "field 'shareContent'");
    view = finder.findRequiredView(source, R.id.appLogo, "field 'appLogo'");
    target.appLogo = finder.castView(view, R.id.appLogo, "field 'appLogo'");
    view = finder.findRequiredView(source, R.id.appName, "field 'appName'");
    target.appName = finder.castView(view, R.id.appName, "field 'appName'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ShareUrlMessageItemProvider.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first call target is null, so a second unbind throws here instead of clearing
      // anything again.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      target = null;
    }

    /**
     * This is split from the final unbind() so that subclasses can clear more fields while the
     * once-only check stays in place.
     */
    protected void unbind(T target) {
      target.flytBg = null;
      target.shareTitle = null;
      target.shareIcon = null;
      target.shareContent = null;
      target.appLogo = null;
      target.appName = null;
    }
  }
}
