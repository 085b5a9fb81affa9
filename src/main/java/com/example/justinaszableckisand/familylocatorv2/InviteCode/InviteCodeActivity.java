/*
 * Shows the current circle's invitation code. On creation it builds the invite-code fragment and
 * its presenter, then asks the main API for the code of the circle whose id and API key are read
 * from shared preferences. A successful reply with a true success flag puts the code into the
 * fragment's arguments and adds the fragment to the screen. An unsuccessful reply, a false or
 * missing flag, or a network failure only shows a toast. The custom top bar's back arrow and the
 * system back key both go through onBackPressed, which then returns to the main screen.
 */
package com.example.justinaszableckisand.familylocatorv2.InviteCode;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

import retrofit2.Call;
import retrofit2.Response;

public class InviteCodeActivity extends AppCompatActivity {

    /**
     * Created once in init, before the request is sent, so every callback path can set its
     * arguments.
     */
    InviteCodeFragment mInviteCodeFragment;

    InviteCodeFragmentPresenter mInviteCodeFragmentPresenter;

    FragmentTransaction mFragmentTransaction;

    String mInviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        setUpActionBar();
        // init must run before the call below, because every callback writes to the fragment that
        // init creates.
        init();

        // Both values come from shared preferences, and a missing circle id is sent as 0.
        Call<JoinCircleResponse> lCall = NetworkingManager.getMainApi(this, DefaultConstants.NETWORK_TYPE_ENDPOINT).getInvitationCode(
                SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0),
                SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""));
        // enqueue runs the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can show toasts and commit fragments.
        lCall.enqueue(new retrofit2.Callback<JoinCircleResponse>() {
            @Override
            public void onResponse(Call<JoinCircleResponse> call, Response<JoinCircleResponse> response) {
                if (response.isSuccessful()){
                    // A 2xx status is not enough: the body must exist and carry a true success
                    // flag. The reply's data must then be non-null, or
                    // getData().getInvitationCode() throws.
                    if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess()){
                        putBundleForFragment(response.body().getData().getInvitationCode());
                        // Only this path adds the fragment; the failure paths store "error" as its
                        // argument, add nothing and show a toast.
                        prepareFragments();
                    } else {
                        putBundleForFragment("error");
                        DialogsToatSnackbarsHelper.showToast(InviteCodeActivity.this, "Something went wrong...");
                    }
                } else {
                    putBundleForFragment("error");
                    DialogsToatSnackbarsHelper.showToast(InviteCodeActivity.this, "Something went wrong...");
                }
            }

            @Override
            public void onFailure(Call<JoinCircleResponse> call, Throwable t) {
                putBundleForFragment("error");
                DialogsToatSnackbarsHelper.showToast(InviteCodeActivity.this, "Check your internet connection");
            }
        });

    }


    public void setUpActionBar(){
        ImageView ivExit = findViewById(R.id.ivExit);
        ivExit.setImageResource(R.drawable.ic_back_arrow);
        TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);
        tvSaveButton.setVisibility(View.INVISIBLE);

        String titleText = "Invite Code";
        // The back arrow goes through onBackPressed, so it behaves the same as the system back
        // key.
        ivExit.setOnClickListener(v -> {
            onBackPressed();
        });
        tvAppBarTitle.setText(titleText);
    }

    private void init() {
        mInviteCodeFragment = new InviteCodeFragment();
        // The presenter's constructor registers itself with the fragment through setPresenter, so
        // the fragment holds it before it is ever shown.
        mInviteCodeFragmentPresenter = new InviteCodeFragmentPresenter(InviteCodeActivity.this, mInviteCodeFragment);
    }

    /**
     * Put values for fragment
     */
    private void putBundleForFragment(String inviteCode) {

        // Replaces any earlier arguments; the fragment reads the value under "invite_code" in
        // onViewCreated.
        Bundle passInformation = new Bundle();
        passInformation.putString("invite_code", inviteCode);

        mInviteCodeFragment.setArguments(passInformation);

    }

    private void prepareFragments() {


        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.add(R.id.fl_invitation_code, mInviteCodeFragment);
        // The answer can arrive after the state is saved (the user left the screen).
        mFragmentTransaction.commitAllowingStateLoss();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, then UIHelper.backToMainScreen is called with this
        // activity.
        UIHelper.backToMainScreen(this);
    }
}
