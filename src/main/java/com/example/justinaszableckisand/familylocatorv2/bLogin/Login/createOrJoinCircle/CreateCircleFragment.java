/*
 * Shows the card for creating a new circle and acts as the View half of the create-circle
 * contract. The presenter hands itself over through setPresenter when it is built, and later
 * reports results through showToasty and loadSecondActivity. Tapping the card does not call the
 * presenter. It opens CreateCircleActivity directly with a string extra. onCreateView has to
 * inflate the layout before the button lookup and the listener wiring can run.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.justinaszableckisand.familylocatorv2.CreateCircle.CreateCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CreateCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;

import org.jetbrains.annotations.NotNull;

public class CreateCircleFragment extends BaseFragment implements CreateCircleContract.View {
    /**
     * Root view inflated in onCreateView; init looks up child views through it, so it must be set
     * before init runs.
     */
    View mView;
    CardView btnCreateNewCircle;

    /**
     * Filled in by CreateCirclePresenter's constructor through setPresenter, before this fragment
     * is attached by the hosting activity.
     */
    private CreateCircleContract.Presenter mPresenter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_create_circle, container, false);
        // init must come before setListeners, since setListeners dereferences btnCreateNewCircle,
        // which stays null until init finds it.
        init();
        setListeners();
        return mView;
    }

    @Override
    public void setPresenter(CreateCircleContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void showToasty(String toastyType, String toastyMessage) {
        // Only "toasty_failure" produces a toast; "toasty_success" and any unknown type leave the
        // screen unchanged.
        switch (toastyType) {
            case "toasty_success":
                break;
            case "toasty_failure":
                DialogsToatSnackbarsHelper.showToast(getContext(), toastyMessage);
                break;
        }
    }

    @Override
    public void loadSecondActivity(int activityType, @NotNull CreateCircleResponse circleData) {
        Intent i;
        // Every activityType, including the ACTIVITY_MAIN sent by CreateCirclePresenter, opens
        // MainScreenActivity.
        switch (activityType) {
            case DefaultConstants.ACTIVITY_MAIN:
                i = new Intent(getContext(), MainScreenActivity.class);
                break;
            default:
                i = new Intent(getContext(), MainScreenActivity.class);
                break;
        }

        // NEW_TASK allows starting from a non-activity context, and CLEAR_TOP removes any
        // activities above an existing MainScreenActivity in its task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

    }


    private void init() {

        btnCreateNewCircle = mView.findViewById(R.id.cv_btn_create_new_circle);

    }

    private void setListeners() {

        // getContext() is read at click time, when the fragment is attached. The receiving
        // activity must read the same "createFirstFlow" key to see the extra.
        btnCreateNewCircle.setOnClickListener(v -> {
            Intent createCircle = new Intent(getContext(), CreateCircleActivity.class);
            createCircle.putExtra("createFirstFlow", "fromFirstFlow");
            getContext().startActivity(createCircle);
        });

    }
}
