/*
 * Lists a place's members with their in/out notification switches, built from the JSON list the
 * activity passes in its arguments, and turns each switch change into a create or edit request on
 * the presenter. updateUserInfo writes the server's answer back into mInOutUsers, so the next
 * change on that row edits rather than creates. The bottom card lets the place owner delete the
 * place after a confirm dialog, with updateViewAfterDelete finishing the activity. When the list
 * is missing or empty, the card becomes an invite shortcut instead.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersFragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.OnPlaceSwitchesChanges;
import com.example.justinaszableckisand.familylocatorv2.OnRecyclerViewFinishLoading;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.UserPlaceCreatedResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserInOut;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserPlaceAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class PlaceUsersFragment extends BaseFragment implements PlaceUsersFragmentContract.View, OnPlaceSwitchesChanges, OnRecyclerViewFinishLoading, ConfirmDialogListeners {
    View rootView;
    RecyclerView rcUsers;
    CardView cvBtnDeletePlace;
    TextView tvDelete;
    WhiteScreenFragment mWhiteScreenFragment;
    PlaceUsersFragmentContract.Presenter mPresenter;
    FragmentTransaction mFragmentTransaction;
    UserPlaceAdapter mUserPlaceAdapter;
    /**
     * Rows shown by the adapter; every entry carries the same place id and owner id, so entry 0
     * stands for the place in the owner check and in the delete call.
     */
    List<UserInOut> mInOutUsers;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_place_users, container, false);
        // Missing arguments leave mInOutUsers null and rcUsers unbound, which sends the card below
        // into its invite branch.
        if (getArguments() != null && getArguments().getString("places_bundle_for_fragment") != null) {
            mInOutUsers = new Gson().fromJson(getArguments().getString("places_bundle_for_fragment"), new TypeToken<List<UserInOut>>() {
            }.getType());
            rcUsers = rootView.findViewById(R.id.rcUsers);
            prepareRecyclerView(mInOutUsers);
        }
        cvBtnDeletePlace = rootView.findViewById(R.id.cvBtnDelete);
        tvDelete = rootView.findViewById(R.id.tvDelete);

        if (mInOutUsers != null && mInOutUsers.size() >= 1) {
            // Owner check against the stored user_id, which defaults to 0; a non-owner gets the
            // card hidden, and INVISIBLE keeps its layout space, unlike GONE.
            if (mInOutUsers.get(0).getPlaceOwnerId() == SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_id", 0)) {
                cvBtnDeletePlace.setOnClickListener(v -> {
                    String[] texts = {"Yes", "No", "Delete Place", "Do you really want ot delete this place?"};
                    DialogsToatSnackbarsHelper.showConfirmDialog(getContext(), texts, PlaceUsersFragment.this);
                });
            } else {
                cvBtnDeletePlace.setVisibility(View.INVISIBLE);
            }
        } else {
            // With no members to configure, the card is restyled into a link to
            // InviteCodeActivity.
            cvBtnDeletePlace.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvDelete.setText("Invite members to enable in/out notifications");
            cvBtnDeletePlace.setOnClickListener(v -> {
                startActivity(new Intent(getContext(), InviteCodeActivity.class));
            });
        }

        return rootView;
    }

    /**
     * The parameter is only logged; the adapter is given the field mInOutUsers, which onCreateView
     * has just set to the same list, and the fragment itself is the adapter's callback target.
     */
    private void prepareRecyclerView(List<UserInOut> inOutUsers) {
        for (UserInOut out : inOutUsers) {
            Log.e("userFormPlace", out.getUser().getEmail());
        }
        rcUsers.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mUserPlaceAdapter = new UserPlaceAdapter(getContext(), mInOutUsers, this, this);
        rcUsers.setAdapter(mUserPlaceAdapter);
    }

    /**
     * Encodes a switch state as 1 for true and 0 for false, the form editInOut and createInOut
     * take.
     */
    private int getIntBoolean(boolean status) {
        if (status) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void setPresenter(PlaceUsersFragmentContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    /**
     * Finds every row whose user id, turned into a string, equals the response's tracked uid, and
     * copies in the server record id and notify flags; the flags arrive as strings and go through
     * Integer.valueOf, which throws on non-numeric text. Example: a row with record id 0 that gets
     * back id 42 calls editInOut with 42 on its next switch change.
     */
    @Override
    public void updateUserInfo(@NotNull UserPlaceCreatedResponse userPlaceCreatedResponse) {
        Log.e("updateUser", "update start");
        for (int i = 0; i < mInOutUsers.size(); i++) {
            if (String.valueOf(mInOutUsers.get(i).getUser().getId()).equals(userPlaceCreatedResponse.getData().getTrackedUid())) {
                Log.e("updateUser", userPlaceCreatedResponse.getData().getTrackedUid());
                UserInOut lUserInOut = mInOutUsers.get(i);
                lUserInOut.getInOut().setId(userPlaceCreatedResponse.getData().getId());
                lUserInOut.getInOut().setNotifyIn(Integer.valueOf(userPlaceCreatedResponse.getData().getNotifyIn()));
                lUserInOut.getInOut().setNotifyOut(Integer.valueOf(userPlaceCreatedResponse.getData().getNotifyOut()));
                mInOutUsers.set(i, lUserInOut);
                // notifyItemChanged with a payload rebinds only that position.
                mUserPlaceAdapter.notifyItemChanged(i, lUserInOut);
            }
        }
    }

    @Override
    public void updateInfo() {
    }

    @Override
    public void onGetNotifyInSwitchChange(boolean notifyInStatus, boolean notifyOutStatus, @NotNull UserInOut userInfo) {
        // A null or 0 record id means no record exists yet, as with the defaults
        // PlaceUsersActivity builds, so a new one is created for the tracked user, the place and
        // the current circle; otherwise the existing record is edited. Both switch states are
        // sent, whichever one changed.
        if (userInfo.getInOut().getId() != null && userInfo.getInOut().getId() != 0) {
            mPresenter.editInOut(SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""), userInfo.getInOut().getId(), getIntBoolean(notifyInStatus), getIntBoolean(notifyOutStatus));
        } else {
            mPresenter.createInOut(SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""), userInfo.getInOut().getTrackedUid(),
                    userInfo.getInOut().getPlaceId(), SharedPreferenceUtils.getInstance(getContext()).getIntValue("current_circle_id", 0),
                    getIntBoolean(notifyInStatus), getIntBoolean(notifyOutStatus));
        }
    }

    @Override
    public void onGetNotifyOutSwitchChange(boolean notifyInStatus, boolean notifyOutStatus, @NotNull UserInOut userInfo) {
        // Same rule as the in switch; both handlers send identical requests for the same inputs.
        if (userInfo.getInOut().getId() != null && userInfo.getInOut().getId() != 0) {
            mPresenter.editInOut(SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""), userInfo.getInOut().getId(), getIntBoolean(notifyInStatus), getIntBoolean(notifyOutStatus));
        } else {
            mPresenter.createInOut(SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""), userInfo.getInOut().getTrackedUid(),
                    userInfo.getInOut().getPlaceId(), SharedPreferenceUtils.getInstance(getContext()).getIntValue("current_circle_id", 0),
                    getIntBoolean(notifyInStatus), getIntBoolean(notifyOutStatus));
        }
    }

    @Override
    public void updateViewAfterDelete() {
        hideLoading();
        // requireNonNull throws if the fragment is no longer attached when the delete answer
        // arrives.
        Objects.requireNonNull(getActivity()).finish();

    }

    @Override
    public void onRecyclerViewFinishLoading() {
    }

    @Override
    public void onPositiveButtonClick(@NotNull Dialog dialog) {
        // Entry 0's place id stands for the place because all entries share it; this listener is
        // only set in the owner branch, which requires a non-empty list.
        mPresenter.deletePlace(SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""), mInOutUsers.get(0).getPlaceId());
        showLoading();
        dialog.dismiss();
    }

    @Override
    public void onNegativeButtonClick(@NotNull Dialog dialog) {
        dialog.dismiss();
    }

}
