/*
 * Turns a choice in the invite-code share dialog into a share intent. The chosen type picks the
 * store link in the message: 1 adds the ios_link string, 2 adds the android_link string and 3 adds
 * both, each followed by the fragment's formatted code. The text is stored in the fragment's
 * shareText. The dialog is then dismissed, and a system chooser is started from the fragment for a
 * plain-text ACTION_SEND.
 */
package com.example.justinaszableckisand.familylocatorv2.InviteCode;

import android.app.Dialog;
import android.content.Intent;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.ShareCodeListener;

import org.jetbrains.annotations.NotNull;

class InviteCodeShareListener implements ShareCodeListener {

    final InviteCodeFragment inviteCodeFragment;

    InviteCodeShareListener(InviteCodeFragment inviteCodeFragment) {
        this.inviteCodeFragment = inviteCodeFragment;
    }

    @Override
    public void onSelectedButtonClick(int type, @NotNull Dialog dialogSelf) {
        // Any type other than 1, 2 or 3 leaves shareText as it was, and the chooser below still
        // opens with that text.
        switch (type) {
            case 1:
                inviteCodeFragment.shareText = "Hey, please join my Circle on the Family Locator app. When you join my Circle, we’ll be able to keep track of each other. Download app for free  "+ inviteCodeFragment.getString(R.string.ios_link) +" and use this invitation code: " + inviteCodeFragment.finalInvitationCode + " to join my Circle. See you ;)";

                break;
            case 2:
                inviteCodeFragment.shareText = "Hey, please join my Circle on the Family Locator app. When you join my Circle, we’ll be able to keep track of each other. Download app for free "+ inviteCodeFragment.getString(R.string.android_link) +" and use this invitation code: " + inviteCodeFragment.finalInvitationCode + " to join my Circle. See you ;)";
                break;

            case 3:
                inviteCodeFragment.shareText = "Hey, please join my Circle on the Family Locator app. When you join my Circle, we’ll be able to keep track of each other. Download app for free from App Store:  " + inviteCodeFragment.getString(R.string.ios_link) + " or Google Play Store: "+ inviteCodeFragment.getString(R.string.android_link) +" and use this invitation code: " + inviteCodeFragment.finalInvitationCode + " to join my Circle. See you ;)";

                break;
        }
        dialogSelf.dismiss();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, inviteCodeFragment.shareText);
        sendIntent.setType("text/plain");
        // createChooser makes the system show the app picker each time instead of using a default
        // share target.
        inviteCodeFragment.startActivity(Intent.createChooser(sendIntent, "Text"));
    }

    @Override
    public void onNegativeClick(@NotNull Dialog dialogSelf) {
        // Cancelling only closes the dialog, and nothing is shared.
        dialogSelf.dismiss();
    }
}
