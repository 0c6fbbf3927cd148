/*
 * Binds LoginActivity's four view fields to views looked up by id, and clears them again. The
 * one-argument constructor searches the activity window's decor view. The two-argument one
 * resolves each id in the given source view as a required view of the expected type. unbind then
 * nulls the fields and cannot be called a second time.
 */
package com.lenovo.newsapp.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lenovo.newsapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The quoted text names the field so that a failed lookup, either a missing id or a view of
    // another type, reports which binding broke.
    target.usernameInput = Utils.findRequiredViewAsType(source, R.id.login_input_username, "field 'usernameInput'", TextInputLayout.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.login_input_password, "field 'passwordInput'", TextInputLayout.class);
    target.loginBt = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginBt'", CardView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.login_progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameInput = null;
    target.passwordInput = null;
    target.loginBt = null;
    target.progressBar = null;
  }
}
