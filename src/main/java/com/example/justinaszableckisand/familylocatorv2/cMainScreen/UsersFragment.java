/*
 * Shows the circle's members in a list, with the signed-in user moved to the end, and a randomly
 * chosen promotion card that opens a feature screen. Users and a Place arrive through setUserList
 * once the view exists, or through resetUserList before it exists, in which case onCreateView
 * builds the adapter from them. getSwipedUserList reorders the list and stores the current user's
 * id and sharing flag, which onItemClick and onRequestClick later read. updateUserInfoView patches
 * rows in place as new positions arrive. Check-in requests go to the presenter, which answers
 * through onError or notifyUserAfterSend.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.justinaszableckisand.familylocatorv2.BatteryAlerts.BatteryAlertsActivity;
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryActivity;
import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.LocationSharing.LocationSharingActivity;
import com.example.justinaszableckisand.familylocatorv2.OnUserClickNotifyer;
import com.example.justinaszableckisand.familylocatorv2.OnUserItemClickListener;
import com.example.justinaszableckisand.familylocatorv2.OnUserRequestClick;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlacesActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts.SpeedLimitsActivity;
import com.example.justinaszableckisand.familylocatorv2.Steps.StepsActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.PromotionCard;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

//Fragmentas skirtans lietotoju sarăiui
public class UsersFragment extends BaseFragment implements OnUserItemClickListener, OnUserRequestClick, UserFragmentContract.View {

    /**
     * Assigned through setPresenter and used only when a check-in request is confirmed, so it must
     * be set before a check-in dialog's positive button is pressed.
     */
    UserFragmentContract.Presenter mPresenter;
    /**
     * Receives the users that pass the sharing checks in onItemClick; it has to be set before any
     * row is clicked, since it is called without a null check.
     */
    OnUserClickNotifyer mOnUserClickNotifyer;

    public static boolean didItUpdate = false;

    private View mRootView;
    private List<User> userList;
    /**
     * Held by resetUserList until onCreateView builds an adapter from it; the adapter is built
     * only when both this and resetedPlaces are non-null.
     */
    private List<User>  resetedUserList = null;
    private Place resetedPlaces = null;

    private LinearLayout mBtnInviteNewMembers;
    private RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager = null;
    UserAdapter userAdapter;

    /**
     * While true, updateUserInfoView makes no row changes, including the current-user branch,
     * because that branch needs the index found by the skipped search.
     */
    boolean stopUpdatesOnPanelSlide = false;
    /**
     * Stays 0 until getSwipedUserList reads the "user_id" preference, so onItemClick and
     * onRequestClick compare against 0 before any list has been shown.
     */
    int currentUserId = 0;
    /**
     * 0 means the current user's sharing is off. It is read only in onCreateView, so a value
     * stored later by getSwipedUserList applies from the next view creation.
     */
    int currentUserLocationSharing = 1;

    private boolean shouldReset = false;


    public UsersFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_users, container, false);
        Log.i("fdsffdgfdgsdfsf","onCreateView");

        mRecyclerView = mRootView.findViewById(R.id.rc_users);
        mBtnInviteNewMembers = mRootView.findViewById(R.id.ll_btn_invite_new_members);

        // Defaults to 1 (sharing on) when the preference has never been written.
        currentUserLocationSharing = SharedPreferenceUtils.getInstance(getContext() ).getIntValue("user_location_sharing",1);

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Restores a list handed over by resetUserList, which can be called while no view exists.
        if (resetedUserList != null && resetedPlaces != null) {
            userAdapter = new UserAdapter(getContext(), getSwipedUserList(resetedUserList), resetedPlaces, this, this);
            mRecyclerView.setAdapter(userAdapter);

        }
        // Starts empty, so updateUserInfoView matches nothing until setUserList supplies real
        // data.
        userList = new ArrayList<>();

        mBtnInviteNewMembers.setOnClickListener(v -> {

            startActivity(new Intent(getContext(), InviteCodeActivity.class));

        });

        // The card is picked again on each view creation, so it can change when the fragment is
        // recreated.
        updateBottomCard();
        return mRootView;
    }

    /**
     * Needs onCreateView to have run, since it uses mRecyclerView. The passed list is kept by
     * reference and reordered in place, so the caller's list changes too.
     */
    public void setUserList(List<? extends User> userInfoList, Place places) {
        if (userList != null) {
            userList.clear();
        }
        userList = (List<User>) userInfoList;
        if(userList != null){
            Log.i("fdsffdgfdgsdfsf","userList not null UserFragment");
            Log.i("fdsffdgfdgsdfsf","dydis userList UserFragment" + userList.size());
        }
        else{
            Log.i("fdsffdgfdgsdfsf","userList  null UserFragment");

        }


        // A new adapter replaces the old one on every call, so all rows are rebound.
        userAdapter = new UserAdapter(getContext(),getSwipedUserList(userList),places, this, this);
        mRecyclerView.setAdapter(userAdapter);


    }

    /**
     * Moves the current user to the end of the list and returns the same list. For example, ids
     * [5, 7, 9] with stored id 7 become [5, 9, 7]. Null entries are skipped and kept. The list
     * itself must be non-null, since its iterator is taken straight away. It also saves the
     * matched user's sharing flag and the user record.
     */
    private List<User> getSwipedUserList(List<User> userList){
        Iterator<User> itr = userList.iterator();
        // Also refreshes the field that click handling compares against.
        currentUserId = SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_id", 0);
        User userSelf = null;
        while (itr.hasNext()) {
            User iteratorUser = itr.next();

            if (iteratorUser != null && iteratorUser.getId() == currentUserId) {
                SharedPreferenceUtils
                        .getInstance(getContext())
                        .setValue("user_location_sharing", iteratorUser.getLocationSharing());
                userSelf = iteratorUser;
                // Removing through the iterator keeps the loop valid; a list's own remove during
                // iteration would throw ConcurrentModificationException.
                itr.remove(); // REMOVES ELEMENT THAT WE LOOK FOR
            }
        }

        // Runs after the loop, so the saved user is the last match found. Without a match the list
        // stays as it was.
        if (userSelf != null) {
            // Persists the matched user, then appends it so it lands last.
            UserHelper.saveUser(getContext(),userSelf);
            userList.add(userSelf);
        }
        return userList;
    }


    /**
     * Only stores the data for the next onCreateView and leaves any current adapter untouched. The
     * previously held list is cleared first.
     */
    public void resetUserList(List<? extends User> userInfoList, Place places)
    {
        if (resetedUserList != null) {
            resetedUserList.clear();
        }
        if(resetedPlaces != null) {
            resetedPlaces = null;
        }
        resetedUserList = (List<User>) userInfoList;
            resetedPlaces = places;
    }




    /**
     * Finds the row by email, taking the first match. It copies only lat and lng onto the existing
     * object, and only when getPointsDistance between the old and new points exceeds 180; smaller
     * changes leave the row as it is.
     */
    public void updateUserInfoView(User user) {

        // This local value shadows the field and is read straight from preferences, so the check
        // below works even before getSwipedUserList has run.
        int currentUserId = SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_id", 0);
        User existingUser = null;
        int indexOfUpdatingUser = -1;
        if (!isStopUpdatesOnPanelSlide() && userList != null && userList.size() >= 1) {
            for (int i = 0; i < userList.size(); i++) {
                if (user.getEmail().equals(userList.get(i).getEmail())) {
                    existingUser = userList.get(i);
                    indexOfUpdatingUser = i;
                    break;
                }
            }

            if (indexOfUpdatingUser != -1 && existingUser != null) {
                LatLng latLngNew = HelperUtilitys.returnUserLatLng(user);
                LatLng latLngOld = HelperUtilitys.returnUserLatLng(existingUser);
                double distanceDifference = HelperUtilitys.getPointsDistance(latLngOld, latLngNew, 0, 0);
                if (distanceDifference > 180) {
                    existingUser.setLat(user.getLat());
                    existingUser.setLng(user.getLng());
                    userList.set(indexOfUpdatingUser, existingUser);
                    // The user is passed as a payload, so the adapter can run a partial bind for
                    // that one row.
                    userAdapter.notifyItemChanged(indexOfUpdatingUser, existingUser);
                }
            }
        }

        /*
        Esantis vartotojas
         */
        if (user.getId()== currentUserId && indexOfUpdatingUser != -1) {
            user.setLocationSharing(1);
            userList.set(indexOfUpdatingUser, user);
            userAdapter.notifyItemChanged(indexOfUpdatingUser,user);
        }
    }

    /*
        Atsitiktinai sugeneruoti apatinį pranešimą su skirtinga funkcija
     */
    public void updateBottomCard() {
        boolean isSubscribedToCircles = SharedPreferenceUtils.getInstance(getContext()).getBoolanValue("circle_subscribed", false);
        int number = 0;
        PromotionCard lPromotionCard;
        // Picks an index in [0, size); with 5 cards it is 0 to 4. The card list must be non-empty,
        // because nextInt requires a positive bound.
        number = new Random().nextInt(HelperUtilitys.getPromoCardsInfo().size());
        lPromotionCard = HelperUtilitys.getPromoCardsInfo().get(number);

        // These lookups go through mRootView, so this method may only run after onCreateView has
        // inflated it.
        ImageView ivTopImage = mRootView.findViewById(R.id.ivTopImage);
         ImageView ivIcon = mRootView.findViewById(R.id.ivIcon);
         TextView tvTitle = mRootView.findViewById(R.id.tvTitle);
         TextView tvSubtitle = mRootView.findViewById(R.id.tvSubtitle);
         TextView tvButtonText = mRootView.findViewById(R.id.tvButtonText);
         CardView cvButton = mRootView.findViewById(com.family.locator.familylocator.mr.digital.R.id.cvButton);
         ivTopImage.setImageResource(lPromotionCard.getImage());
         ivIcon.setImageResource(lPromotionCard.getIcon());
         tvTitle.setText(lPromotionCard.getTitle());
         tvSubtitle.setText(lPromotionCard.getDescription());
         tvButtonText.setText(lPromotionCard.getButtonText());
         cvButton.setCardBackgroundColor(getResources().getColor(lPromotionCard.getColor()));
         cvButton.setOnClickListener(v -> {
             // Types 1 to 5 each open one screen; a card with any other type does nothing when
             // clicked.
             switch (lPromotionCard.getType()) {
                 case 1:
                     UIHelper.openActivity(getContext(), SpeedLimitsActivity.class);
                     break;
                 case 2:
                     UIHelper.openActivity(getContext(), HistoryActivity.class);
                     break;
                 case 3:
                     UIHelper.openActivity(getContext(), StepsActivity.class);
                     break;
                 case 4:
                     UIHelper.openActivity(getContext(), PlacesActivity.class);
                     break;
                 case 5:
                     UIHelper.openActivity(getContext(), BatteryAlertsActivity.class);
                     break;
             }
         });

    }

    public boolean isStopUpdatesOnPanelSlide() {
        return stopUpdatesOnPanelSlide;
    }

    public void setStopUpdatesOnPanelSlide(boolean stopUpdatesOnPanelSlide) {
        this.stopUpdatesOnPanelSlide = stopUpdatesOnPanelSlide;
    }
    /*
        Paspaudus vienas elementas sarase
     */
    @Override
    public void onItemClick(View view, int position, User user) {
        // The current user with sharing 0 gets the enable-sharing dialog; otherwise they go to the
        // notifier. Other users go to the notifier only when their sharing flag is exactly 1, and
        // clicks on them are ignored otherwise.
        if (user.getId() == currentUserId) {
            if (currentUserLocationSharing == 0) {
                onRequestClick(DefaultConstants.USER_LOCATION_SHARING_DISABLED, user);
            } else {
                mOnUserClickNotifyer.onUserClickedNotifyer(user);
            }
        }else {
            if(user.getLocationSharing() == 1){
                mOnUserClickNotifyer.onUserClickedNotifyer(user);
            }
        }
    }

    public void setOnUserClickNotifyer(OnUserClickNotifyer onUserClickNotifyer) {
        mOnUserClickNotifyer = onUserClickNotifyer;
    }

    /**
     * Builds the texts for both dialog kinds and then shows the one matching type. Any other type
     * shows nothing. The sharing texts switch to second person when the user is the current one.
     */
    @Override
    public void onRequestClick(int type, @NotNull User user) {


        Log.e("onRequest", "onRequestClick: user " + user.getEmail() + " type " + type);
        String userName = UserHelper.getUserName(user);
        String checkInTitle = "Location";
        String checkInSubtitle = "We haven't received " + userName + " location for more than 30 minutes. Ask " + userName + " to check in.";
        String checkIButtonText = "Request Check-In";

        String locationSharingTitle = "Location Sharing";
        String locationSharingSubtitle = userName + "'s locations sharing must be enabled in the Location Sharing tab. Remind " + userName + " to share location with this Circle.";
        String locationSharingButtonText = "Request Enable Location";

        if (user.getId() == currentUserId) {
            locationSharingSubtitle = "Your location sharing must be enabled in the Location Sharing tab. Change Location sharing settings for this Circle.";
            locationSharingButtonText = "Enable";
        }

        //according to the type which was chosen you get different set values (title,button text,photo) for dialog.
        int image = 0;

        switch (type) {
            case DefaultConstants.USER_NEED_CHECK_IN:
                Log.e("onRequest", "onRequestClick: user " + user.getEmail() + " type case USER_NEED_CHECK_IN");
                image = R.drawable.image_intro_missing;
                DialogsToatSnackbarsHelper.showPermissionDialogImageDialog(getContext(), checkInTitle, checkInSubtitle, checkIButtonText, image, new ConfirmDialogListeners() {
                    @Override
                    public void onPositiveButtonClick(@NotNull Dialog dialog) {
                        // The request runs through the presenter; the progress bar shown here is
                        // cancelled in onError(String) or notifyUserAfterSend.
                        mPresenter.requestUserCheckIn(user.getId());
                        showSmallProgressBar();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(@NotNull Dialog dialog) {
                        dialog.dismiss();
                    }
                }, true, true);
                break;

            case DefaultConstants.USER_LOCATION_SHARING_DISABLED:
                Log.e("onRequest", "onRequestClick: user " + user.getEmail() + " type case USER_LOCATION_SHARING_DISABLED");
                image = R.drawable.image_intro_welccome;
                DialogsToatSnackbarsHelper.showPermissionDialogImageDialog(getContext(), locationSharingTitle, locationSharingSubtitle, locationSharingButtonText, image, new ConfirmDialogListeners() {
                         @Override
                         public void onPositiveButtonClick(@NotNull Dialog dialog) {
                             if (user.getId() == currentUserId) { //if the user wants to turn on the location sharing
                                 // The "mainScreen" extra is passed with the intent, and the host
                                 // activity is finished after the settings screen starts.
                                 startActivity(new Intent(getContext(), LocationSharingActivity.class).putExtra("intentExtras", "mainScreen"));
                                 dialog.dismiss();
                                 getActivity().finish();
                             } else { //if the user wants to remind other users to turn on the location sharing, the mail will be send.
                                 // For other members, a reminder email is prepared addressed to
                                 // them, with the app name in the subject and body.
                                 HelperUtilitys.openMail(getContext(), user.getEmail(), "Location Sharing - " + getString(R.string.app_name), "Hello, please Enable location sharing in " + getString(R.string.app_name) + " application");
                                 dialog.dismiss();
                             }

                         }

                         @Override
                         public void onNegativeButtonClick(@NotNull Dialog dialog) {
                             dialog.dismiss();
                         }
                     },
                        true, true);
                break;
        }
    }

    @Override
    public void setPresenter(UserFragmentContract.Presenter presenter) {
        instatiatePresenter(presenter);
    }

    private void instatiatePresenter(UserFragmentContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {
        cancelSmallProgressBar();
        // The presenter can answer after the fragment has detached, when getContext() returns
        // null, so the toast is skipped then.
        if (getContext() != null) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void notifyUserAfterSend() {
        // Ends the progress shown when the check-in was confirmed.
        cancelSmallProgressBar();
        if (getContext() != null) {
            Toast.makeText(getContext(), "Request send successfully", Toast.LENGTH_SHORT).show();
        }
    }
}
