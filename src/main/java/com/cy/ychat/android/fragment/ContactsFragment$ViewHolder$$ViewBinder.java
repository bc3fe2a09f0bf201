/*
 * Binds the contacts list header's search, new-friend and group frames and the new-friend count
 * label to the header holder, and returns an unbinder that nulls those four fields. The header
 * holder's constructor starts this binding on the inflated header view.
 */
package com.cy.ychat.android.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class ContactsFragment$ViewHolder$$ViewBinder<T extends ContactsFragment.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // All four views must exist in the header layout; a missing id makes binding fail for the
    // whole header.
    view = finder.findRequiredView(source, R.id.flyt_search, "field 'flytSearch'");
    target.flytSearch = finder.castView(view, R.id.flyt_search, "field 'flytSearch'");
    view = finder.findRequiredView(source, R.id.tv_new_friend, "field 'tvNewFriend'");
    target.tvNewFriend = finder.castView(view, R.id.tv_new_friend, "field 'tvNewFriend'");
    view = finder.findRequiredView(source, R.id.flyt_new_friend, "field 'flytNewFriend'");
    target.flytNewFriend = finder.castView(view, R.id.flyt_new_friend, "field 'flytNewFriend'");
    view = finder.findRequiredView(source, R.id.flyt_group, "field 'flytGroup'");
    target.flytGroup = finder.castView(view, R.id.flyt_group, "field 'flytGroup'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return an unbinder that also clears fields of
   * its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ContactsFragment.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Single use: after the fields are cleared the target is dropped, and a repeat call throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.flytSearch = null;
      target.tvNewFriend = null;
      target.flytNewFriend = null;
      target.flytGroup = null;
    }
  }
}
