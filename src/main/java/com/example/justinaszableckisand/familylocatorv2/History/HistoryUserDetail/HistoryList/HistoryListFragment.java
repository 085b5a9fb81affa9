/*
 * Shows one user's location history: it reads a History, a User and an int from its arguments,
 * binds the layout, sets up a paged RecyclerView, then hands those three values to the presenter
 * through getData. The HistoryListContract.View methods below are how results come back in. They
 * fill the header, append history pages, toggle premium prompts and wire action buttons. Scrolling
 * the NestedScrollView to its exact bottom asks the presenter for the next page. Step taps from
 * the adapters go to the presenter first, and only come back as showUserStepOnMap, which forwards
 * to the host activity's listener.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.OnUserHistoryStepListener;
import com.example.justinaszableckisand.familylocatorv2.OnUserHistoryStepMapDisplayListener;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.Settings.SettingsActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HistoryAllStepsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HistoryUserAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements both the contract view and OnUserHistoryStepListener, so it can pass itself to the
 * adapters as their tap callback.
 */
public class HistoryListFragment extends BaseFragment implements HistoryListContract.View, OnUserHistoryStepListener {

    /**
     * Set through setPresenter, which may happen after onCreateView, so
     * initializeToolbarAndRecyclerView checks for null before using it.
     */
    private HistoryListContract.Presenter mPresenter;

    @BindView(R.id.nested_scroll_view)
    NestedScrollView mNestedScrollView;

    @BindView(R.id.rc_users)
    RecyclerView mRecyclerView;

    @BindView(R.id.linearLayout11)
    LinearLayout topHeader;

    @BindView(R.id.ll_main_layout)
    LinearLayout endOfHistoryLinearLayout;

    @BindView(R.id.linearLayout12)
    LinearLayout userInfo;

    @BindView(R.id.tv_user_address)
    TextView userAddress;

    @BindView(R.id.tv_user_name)
    TextView userName;

    @BindView(R.id.cvDirectionButton)
    CardView directionButton;

    @BindView(R.id.cvStreetView)
    CardView cvStreetView;

    @BindView(R.id.ivUserPhone)
    CardView phoneButton;

    @BindView(R.id.ivUserMessage)
    CardView chatMessage;

    @BindView(R.id.nic_use_image)
    NameInitialsCircleImageView userPicture;

    @BindView(R.id.linearLayoutDayDate)
    LinearLayout dayDateLayout;

    @BindView(R.id.text_view_date)
    TextView tvDate;

    @BindView(R.id.constraintRecyclerView)
    ConstraintLayout recyclerConstraintLayout;

    @BindView(R.id.premiumLayout)
    LinearLayout premiumLayout;

    @BindView(R.id.tvLearnMore)
    TextView learnMore;

    @BindView(R.id.tvStartFreeTrial)
    TextView startFreeTrial;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * history, mUser and fragentParentActivityNumber are filled from the arguments bundle in
     * onCreateView and passed to the presenter unchanged.
     */
    private History history;
    private User mUser;
    private int fragentParentActivityNumber;
    /**
     * Created in initializeToolbarAndRecyclerView, so it exists before showFirstHistory or
     * setNextPage can append to it.
     */
    private HistoryAllStepsAdapter historyAllStepsAdapter;


    /**
     * Non-null only between onAttach and onDetach; showUserStepOnMap relies on it.
     */
    private OnUserHistoryStepMapDisplayListener mListener;

    public static HistoryListFragment newInstance() {
        return new HistoryListFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_list, container, false);
        ButterKnife.bind(this, view);
        // requireNonNull throws NullPointerException when no arguments bundle was set; the int
        // read two lines down uses the same bundle and falls back to 0 when its key is absent.
        history = Objects.requireNonNull(getArguments()).getParcelable("bundle_map_history_constant");
        mUser = Objects.requireNonNull(getArguments()).getParcelable("bundle_map_user_constant");
        fragentParentActivityNumber = getArguments().getInt("bundle_history_list_fragment_recognize");

        // Must run after the three argument reads, because it passes those fields to the
        // presenter.
        initializeToolbarAndRecyclerView();
        return view;
    }

    @Override
    public void setPresenter(HistoryListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    /**
     * Not handled here: the presenter decides what a tapped step leads to.
     */
    @Override
    public void onUserStepsSelected(HistoryUser historyUser) {
        mPresenter.getStepItem(historyUser);
    }

    @Override
    public void displayMap(HistoryUser historyUser) {
        mPresenter.openMapDialog(historyUser, mUser);
    }

    @Override
    public void showUserHistorySteps(History history) {
        // Swaps the RecyclerView from the paged all-steps adapter to one built over this single
        // History, and reveals the end-of-history layout at once.
        HistoryUserAdapter historyAdapter = new HistoryUserAdapter(getContext(), history, mUser, this);
        mRecyclerView.setAdapter(historyAdapter);
        endOfHistoryLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUserStepOnMap(HistoryUser historyUser) {
        Log.i("fdsfdsfsf", "paspausta");
        mListener.onUserStepsHistoryMapDisplay(historyUser);
    }

    @Override
    public void setNextPage(List<HistoryUser> historyUserList) {
        // The bar is only shown here; hiding it is left to hideNestedProgressBar. The page is
        // appended after a 1000 ms delay on this thread's Looper.
        mProgressBar.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                historyAllStepsAdapter.addAll(historyUserList);
            }
        }, 1000);
    }

    @Override
    public void showFirstHistory(List<HistoryUser> historyUserList) {
        historyAllStepsAdapter.addAll(historyUserList);
        Log.i("dfsfsdfsdfdsfdsf", "showFirstHistory");
    }

    @Override
    public void setUserData(String name, String address, NameInitialsCircleImageView.ImageInfo imageInfo) {
        topHeader.setVisibility(View.VISIBLE);
        userAddress.setText(address);
        userName.setText(name);
        userPicture.setImageInfo(imageInfo);
    }

    @Override
    public void setUserInfoData(String lat, String lng, String name) {
        userInfo.setVisibility(View.VISIBLE);
        directionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Coordinates form the query and the name in parentheses is the pin label;
                // ACTION_VIEW lets any app that handles the URL open it.
                String urlAddress = "http://maps.google.com/maps?q="+lat+","+lng+"("+name+")&iwloc=A&hl=es";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlAddress));
                startActivity(intent);
            }
        });

        cvStreetView.setOnClickListener(v -> {
            // The cbll parameter carries "lat,lng". With setPackage only that maps app may handle
            // the intent, and startActivity throws ActivityNotFoundException if it is not
            // installed.
            String urlAddress = "google.streetview:cbll=" + lat + "," + lng;
            Uri gmmIntentUri = Uri.parse(urlAddress);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        });
    }

    @Override
    public void showUserPhone(final String phoneNumber) {
        phoneButton.setVisibility(View.VISIBLE);
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed,
                // so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        });
    }

    @Override
    public void showUserChat(final User user) {
        chatMessage.setVisibility(View.VISIBLE);
        chatMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilds the signed-in user from shared preferences; missing keys give id 0 and
                // empty strings.
                User currentUser = new User();
                currentUser.setId(SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_id", 0));
                currentUser.setEmail(SharedPreferenceUtils.getInstance(getContext()).getStringValue("user_emai", ""));
                currentUser.setName(SharedPreferenceUtils.getInstance(getContext()).getStringValue("user_name", ""));
                currentUser.setPicture(SharedPreferenceUtils.getInstance(getContext()).getStringValue("user_picture", ""));

                // Order is fixed: the viewed user first, then the current user, serialized to JSON
                // under "chatFromFragment" for ChatActivity.
                List<User> lUsers = new ArrayList<>();
                lUsers.add(user);
                lUsers.add(currentUser);
                String usersList = new Gson().toJson(lUsers);
                Intent chatIntent = new Intent(getContext(), ChatActivity.class);
                chatIntent.putExtra("chatFromFragment", usersList);
                startActivity(chatIntent);
            }
        });
    }

    @Override
    public void enableNestedScrollView() {
        // Each call registers another listener, and each registered listener calls loadNextPage.
        mNestedScrollView.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // The last child is the scrolled content; diff is how far its bottom lies
                        // below the visible bottom. Example: bottom 2400, height 1600, scrollY 800
                        // gives 0, so a page loads. Only exactly 0 triggers, and every scroll
                        // event that lands there triggers again.
                        View view = mNestedScrollView.getChildAt(mNestedScrollView.getChildCount() - 1);
                        int diff = view.getBottom() - (mNestedScrollView.getHeight() + mNestedScrollView.getScrollY());

                        // Scrolled to the very bottom: load the next page
                        if (diff == 0) {
                            mPresenter.loadNextPage();
                        }
                    }
                });
    }

    @Override
    public void showPremiumSign() {
        premiumLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMapDialog(HistoryUser historyUser, User user) {
        // The step and user travel to MapDialogFragment as parcelables under the keys "AAA" and
        // "ZZZ".
        Bundle bundle = new Bundle();
        bundle.putParcelable("AAA", historyUser);
        bundle.putParcelable("ZZZ", user);

        MapDialogFragment itemDialogFragment = new MapDialogFragment();
        itemDialogFragment.setArguments(bundle);
        // The full-screen style must be set before show; the tag names the dialog in the fragment
        // manager.
        itemDialogFragment.setStyle(MapDialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        itemDialogFragment.show(getFragmentManager(), "DialogFragment_FLAG");
    }

    @Override
    public void showEmptyHistory(String date) {
        dayDateLayout.setVisibility(View.VISIBLE);
        tvDate.setText(date);
    }

    @Override
    public void showBackButton() {
        // The back arrow lives in the host activity's layout, not in this fragment's view, so it
        // needs getActivity().
        ImageView imageBack = getActivity().findViewById(R.id.ivNavigationButton);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void showEndOfHistorySign() {
        endOfHistoryLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRecyclerView() {
        recyclerConstraintLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBuyPremiumButton() {
        // Looked up in the host activity's layout and opens PremiumActivity, the same target as
        // the two links in premiumLayout.
        ImageView premiumButton = getActivity().findViewById(R.id.tv_left);
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PremiumActivity.class));
            }
        });
    }

    @Override
    public void hidePhoneIcon() {
        // INVISIBLE rather than GONE keeps the button's space, so the neighbouring buttons do not
        // shift.
        phoneButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideMessageIcon() {
        chatMessage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNestedProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNestedProgressBar() {
        // GONE removes the bar from layout entirely.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void openUserSettings() {
        userPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SettingsActivity.class));
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host activity does not implement the listener, instead of failing
        // later in showUserStepOnMap.
        if (context instanceof OnUserHistoryStepMapDisplayListener) {
            mListener = (OnUserHistoryStepMapDisplayListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement InteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        Log.i("dsdfsfsdfs", "onDetach");
    }

    /**
     * Sets up the list and the premium links, then starts the first data load.
     */
    private void initializeToolbarAndRecyclerView() {
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // Receives this fragment as its step listener, so its taps reach onUserStepsSelected and
        // displayMap.
        historyAllStepsAdapter = new HistoryAllStepsAdapter(getContext(), mUser, this);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the NestedScrollView does all the scrolling, which is what
        // lets enableNestedScrollView detect the bottom.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(historyAllStepsAdapter);

        startFreeTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PremiumActivity.class));
            }
        });

        learnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PremiumActivity.class));
            }
        });

        cancelSmallProgressBar();
        if (mPresenter != null) {
            mPresenter.getData(history, fragentParentActivityNumber, mUser);
        } else {
            // Presenter may not be attached yet; retry once after a short delay
            Handler handler = new Handler();
            // A single 500 ms retry; if the presenter is still null then, getData is never called
            // from here.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPresenter != null) {
                        mPresenter.getData(history, fragentParentActivityNumber, mUser);
                    }
                }
            }, 500);
        }
    }




    public interface Callback {
        void onButtonClicked(View v);
    }

}
