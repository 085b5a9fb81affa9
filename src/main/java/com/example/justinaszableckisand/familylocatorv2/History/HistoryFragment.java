/*
 * Shows the members of the current circle in a vertical RecyclerView and opens a per-member
 * history screen when one is tapped. onCreateView reads the circle id and API key from shared
 * preferences and asks the presenter to fetch the members. Results come back through
 * showCircleUsers, showBlankFragment or onError. Taps go to the presenter, which calls back
 * showUserHistoryUi with the user's id. The host activity must implement EmptyFragmentListener,
 * because the fragment casts it.
 */
package com.example.justinaszableckisand.familylocatorv2.History;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryUserActivity;
import com.example.justinaszableckisand.familylocatorv2.OnUserClickListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.checkEmail.LoginCheckEmailActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HistoryAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public class HistoryFragment extends BaseFragment implements HistoryFragmentContract.View,  OnUserClickListener {

    private static final String TAG = "HistoryFragment";

    @BindView(R.id.rcUsers)
    RecyclerView mRecyclerView;

    private HistoryFragmentContract.Presenter mPresenter;
    EmptyFragmentListener listener;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this, view);

        // Throws ClassCastException if the host activity does not implement EmptyFragmentListener.
        listener = (EmptyFragmentListener) getActivity();
        // If no value is stored, the defaults 0 and "" are sent to the server as they are.
        int circleID = SharedPreferenceUtils.getInstance(getContext()).getIntValue("current_circle_id",0);
        String userApiKey = SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key","");
        // The layout manager is set before the request, so the adapter attached later by the
        // callback can lay out its items immediately.
        initializeToolbarAndRecyclerView();
        // Without a presenter, no request is made and the list stays empty; the fragment only logs
        // this.
        if (mPresenter != null) {
            mPresenter.requestCircleUsersFromServer(circleID, userApiKey);
        } else {
            Log.i(TAG, "mPresenter is null");
        }

        return view;
    }


    @Override
    public void setPresenter(HistoryFragmentContract.Presenter presenter) {
        // A null presenter throws NullPointerException here instead of failing later on first use.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onError(int errorResourceId) {
        switch (errorResourceId){
            // The presenter sends 1 when the server reports success false. This opens the login
            // email screen and finishes the host; other codes are ignored.
            case 1:
                startActivity(new Intent(getContext(), LoginCheckEmailActivity.class));
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void showCircleUsers(List<User> userList) {
        // Each call builds a new adapter, replacing any previous list. This fragment receives the
        // item clicks.
        HistoryAdapter historyAdapter = new HistoryAdapter(getContext(),  userList, this);
        mRecyclerView.setAdapter(historyAdapter);
    }

    @Override
    public void showUserHistoryUi(int userId) {
        // The id travels under the extra key "USER_ID".
        String USER_ID = "USER_ID";

        Intent intent = new Intent(getContext(), HistoryUserActivity.class);
        intent.putExtra(USER_ID, userId);
        startActivity(intent);
    }

    @Override
    public void showBlankFragment() {
        // Delegates to the host, which replaces this fragment with the empty-state screen.
        listener.onChangeFragmentClicked();
    }

    @Override
    public void onSelectedMemberClick(User user) {
       mPresenter.openUserHistory(user);
    }

    private void initializeToolbarAndRecyclerView(){

        // RecyclerView setup
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

    }
 }
