// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.IUiListener): the callback of a sign-in or an open-API call.
package com.tencent.tauth;

/** QQ 登录、取用户信息的回调 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
