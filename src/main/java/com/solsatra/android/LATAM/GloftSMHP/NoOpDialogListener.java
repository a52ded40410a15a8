/*
 * A dialog click listener that does nothing for any button, and its own onClick never reads the
 * stored owner.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import android.content.DialogInterface;

class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {

    final DialogOwner owner;

    NoOpDialogListener(DialogOwner dialogowner) {
        super();
        owner = dialogowner;
    }

    public void onClick(DialogInterface dialog, int which) {	
    }
}
