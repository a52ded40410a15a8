package com.solsatra.android.LATAM.GloftSMHP;

import android.app.AlertDialog;

/**
 * Shows the friend request (GLiveMain.friendId) that a page made: Accept and Decline, items 0
 * and 1, answered by FriendDialogListener.
 */
class FriendDialogOwner implements Runnable
{
	final GLiveMain activity;

	FriendDialogOwner (GLiveMain gliveMain)
	{
		activity = gliveMain;
	}

	public void run ()
	{
		new AlertDialog.Builder (activity)
			.setTitle (R.string.glive_friend_request)
			.setItems (R.array.glive_friend_answers, new FriendDialogListener (this))
			.show ();
	}
}
