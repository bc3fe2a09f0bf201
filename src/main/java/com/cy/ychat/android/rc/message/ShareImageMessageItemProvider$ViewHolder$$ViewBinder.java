/*
 * Connects the fields of ShareImageMessageItemProvider.ViewHolder to views in an item layout and
 * clears them again. bind looks up the image, appLogo and appName ids in the source view, casts
 * each view to its field's type and stores it, then returns an unbinder that later sets those
 * three fields back to null.
 */
package com.cy.ychat.android.rc.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class ShareImageMessageItemProvider$ViewHolder$$ViewBinder<T extends ShareImageMessageItemProvider.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout lacks the id, so any layout bound here needs all three
    // ids.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.appLogo, "field 'logo'");
    target.logo = finder.castView(view, R.id.appLogo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.appName, "field 'name'");
    target.name = finder.castView(view, R.id.appName, "field 'name'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the holder only until unbind is called.
   */
  protected static class InnerUnbinder<T extends ShareImageMessageItemProvider.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears the fields once; a second call finds target null and throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.image = null;
      target.logo = null;
      target.name = null;
    }
  }
}
