/*
 * Result codes and the callback interface that the login managers implement through
 * MyLoginManager.
 */
package org.cocos2dx.javascript.login;

public class LoginListener {
    public final static int TYPE_SUCCESS = 0;
    public final static int TYPE_CANCEL = 1;
    public final static int TYPE_FAIL = 2;

    public interface LoginCallBackListener{
        void loginSuccess(String userId, String userName);

        void loginFail(int type);
    }
}
