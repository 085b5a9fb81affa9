/*
 * Fetches a circle's users from the server and directs the history view to show them, show an
 * empty state, or send the user to login. The constructor rejects a null view and registers itself
 * through setPresenter. requestCircleUsersFromServer enqueues a Retrofit call and picks the view
 * callback from the response. openUserHistory turns a tapped user into a showUserHistoryUi call
 * carrying that user's id.
 */
package com.example.justinaszableckisand.familylocatorv2.History;

import android.content.Context;
import android.support.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryFragmentPresenter implements HistoryFragmentContract.Presenter {
    private final HistoryFragmentContract.View mHistoryListView;
    private Context mContext;


    public HistoryFragmentPresenter(@NonNull Context context, @NonNull HistoryFragmentContract.View mHistoryActivityViewView) {
        mContext = context;
        // A null view throws NullPointerException with this message before any registration
        // happens.
        mHistoryListView = Preconditions.checkNotNull(mHistoryActivityViewView, "mHistoryActivityViewView cannot be null!");
        mHistoryListView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestCircleUsersFromServer(@NonNull int circleID, @NonNull String userApiKey) {
        Call<CircleUsers> circleUsersCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getAllCircleUsers(circleID, userApiKey);
        circleUsersCall.enqueue(new Callback<CircleUsers>() {
            @Override
            public void onResponse(Call<CircleUsers> call, Response<CircleUsers> response) {
                // For a non-2xx status or a missing body, nothing is reported to the view and the
                // list stays as it was.
                if(response.isSuccessful() && response.body() != null){
                    Boolean success = response.body().getSuccess();
                    if(success){
                        List<User> userList = response.body().getData().getUsers();
                        // An empty list switches to the empty-state screen; any size above 0 fills
                        // the list.
                        if(userList.size() > 0) {
                            mHistoryListView.showCircleUsers(userList);
                        }else {
                            mHistoryListView.showBlankFragment();
                        }
                    }else {
                        // The fragment treats 1 as a redirect to the login email screen.
                        mHistoryListView.onError(1);
                    }
                }
            }

            @Override
            public void onFailure(Call<CircleUsers> call, Throwable t) {
                // Connection failures are shown through the stored context as an info snackbar,
                // not through the view.
                DialogsToatSnackbarsHelper.showInfoSneakbar(mContext, "Check your connection", "You don't seem to have an active Internet connection. Please check your connection and try again.", R.mipmap.ic_launcher);
            }
        });

    }

    @Override
    public void openUserHistory(@NonNull User user) {
        // A null user throws NullPointerException with this message before its id is read.
        Preconditions.checkNotNull(user, "user cannot be null!");
        mHistoryListView.showUserHistoryUi(user.getId());
    }
}
