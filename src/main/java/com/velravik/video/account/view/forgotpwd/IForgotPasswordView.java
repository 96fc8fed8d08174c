package com.velravik.video.account.view.forgotpwd;

import com.velravik.video.account.view.IAccountView;

/**
 * The forgotten-password screen: an account entry that asks for a reset code.
 */
public interface IForgotPasswordView extends IAccountView {
}
