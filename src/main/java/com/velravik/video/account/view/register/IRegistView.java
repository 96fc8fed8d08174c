package com.velravik.video.account.view.register;

import com.velravik.video.account.view.IAccountView;

/**
 * The registration screen: an account entry that asks for a registration code.
 */
public interface IRegistView extends IAccountView {
    void registFailed();
}
