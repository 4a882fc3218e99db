package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

/** Stand-in for umeng's community SDK (not served here): the answer to a login or logout. */
public interface LoginListener {
    void onStart();

    void onComplete(int stCode, CommUser user);
}
