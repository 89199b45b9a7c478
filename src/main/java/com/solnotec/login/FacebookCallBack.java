/*
 * Deferred action that FacebookApi runs with the token once a permission is granted.
 */
package com.solnotec.login;

import com.facebook.AccessToken;

public interface FacebookCallBack {
	
	public void execute(AccessToken tokenData);
}
