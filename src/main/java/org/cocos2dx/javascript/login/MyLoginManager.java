/*
 * Turns each login outcome into one JavaScript call through JavaBridgeHelper. Success sends
 * Global.loginSuccess with the escaped id and name; any other type sends Global.loginFail with
 * "cancel" for TYPE_CANCEL and "error" otherwise.
 */
package org.cocos2dx.javascript.login;

import org.cocos2dx.javascript.JavaBridgeHelper;
import org.json.JSONObject;

public abstract class MyLoginManager implements LoginListener.LoginCallBackListener{

    @Override
    public void loginSuccess(String userId, String userName) {
        loginResult(LoginListener.TYPE_SUCCESS, userId, userName);
    }

    @Override
    public void loginFail(int type) {
        loginResult(type, null, null);
    }

    private void loginResult(int type, String userId, String userName){
        String jsFunction;
        if (type == LoginListener.TYPE_SUCCESS) {
            jsFunction = String.format("Global.loginSuccess(\"%s\",\"%s\")", escape(userId), escape(userName));
        } else {
            jsFunction = String.format("Global.loginFail(\"%s\")", type == LoginListener.TYPE_CANCEL ? "cancel" : "error");
        }
        JavaBridgeHelper.getHelper().evalString(jsFunction);
    }

    // 转义后再拼进JS字符串，null 保持原样
    private static String escape(String value) {
        if (value == null)
            return null;
        // JSONObject.quote escapes quotes, backslashes and control characters and wraps the result
        // in double quotes. Cutting off the first and last character leaves text that fits inside
        // the double-quoted JS arguments, so a"b becomes a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }
}
