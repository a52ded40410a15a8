/*
 * Answers a friend-request dialog by loading a URL into GLiveMain's shared web view, built from
 * static GLiveMain fields.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import android.content.DialogInterface;

class FriendDialogListener implements DialogInterface.OnClickListener {

    final FriendDialogOwner dialogOwner;

    FriendDialogListener(FriendDialogOwner owner) {
        super();
        dialogOwner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Index 0 appends "1" and index 1 appends "0" after replacing FRIEND_ID; other indices do
        // nothing.
        if (which == 0) {
        	String s = GLiveMain.friendRequestUrl.replace("FRIEND_ID", GLiveMain.friendId) + "1";
        	GLiveMain.webView.loadUrl(s);
        }
        
        if (which == 1) {
        	String s = GLiveMain.friendRequestUrl.replace("FRIEND_ID", GLiveMain.friendId) + "0";
			GLiveMain.webView.loadUrl(s);
        }
    }
}
