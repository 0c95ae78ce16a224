// Stand-in for the Facebook SDK's FacebookCallback (result of a dialog or login).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
