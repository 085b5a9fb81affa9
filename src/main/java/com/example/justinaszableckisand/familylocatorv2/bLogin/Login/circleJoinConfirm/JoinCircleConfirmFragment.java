/*
 * Shows who is already in the circle the user was invited to, and lets the user join or decline.
 * The join response comes in through the fragment arguments under circle_response_call. Up to four
 * avatar slots are filled from its user list. The join button passes the invitation code and the
 * stored api_key preference to the presenter. The presenter answers through showToasty and
 * finishActivity, and finishActivity stores the circle id and opens the main screen.
 * mCircleResponse is shared by the avatar setup, the join click and finishActivity.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.circleJoinConfirm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class JoinCircleConfirmFragment extends BaseFragment implements JoinCircleConfirmContract.View {
    private View mView;
    /**
     * Set from the arguments in onCreateView. The join listener and finishActivity read its data
     * without null checks, so they depend on it having been filled.
     */
    JoinCircleResponse mCircleResponse;
    /**
     * Each container pairs one avatar with one name label. Slots one to three hold members. Slot
     * four holds either the "+ N" overflow count or the circle name.
     */
    LinearLayout llContainerOne;
    LinearLayout llContainerTwo;
    LinearLayout llContainerThree;
    LinearLayout llContainerFour;
    NameInitialsCircleImageView imageOne;
    NameInitialsCircleImageView imageTwo;
    NameInitialsCircleImageView imageThree;
    NameInitialsCircleImageView imageFour;
    TextView tvNameOne;
    TextView tvNameTwo;
    TextView tvNameThree;
    TextView tvNameFour;
    TextView delcineInvitation;
    CardView btJoin;

    /**
     * Assigned by the presenter's constructor through setPresenter, not by this fragment.
     */
    private JoinCircleConfirmContract.Presenter mPresenter;

    @Override
    public void onError(int message) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_join_circle_confirm, container, false);

        // init must run before setListeners and setImagesContainer, because both use the views it
        // looks up.
        init();
        setListeners();

        if (getArguments() != null) {
            mCircleResponse = getArguments().getParcelable("circle_response_call");
            // Avatars are filled only when the response, its data and its user list are all
            // present. Otherwise the slots keep the visibility declared in the layout.
            if (mCircleResponse != null && mCircleResponse.getData() != null && mCircleResponse.getData().getUsers() != null) {
                setImagesContainer(mCircleResponse);
            }
        } else {
            // Only a missing arguments bundle shows this toast. A bundle without the key leaves
            // mCircleResponse null with no message.
            DialogsToatSnackbarsHelper.showToast(getContext(), "Something went wrong...");
        }

        return mView;
    }

    private void init() {
        llContainerOne = mView.findViewById(R.id.ll_image_text_container_one);
        llContainerTwo = mView.findViewById(R.id.ll_image_text_container_two);
        llContainerThree = mView.findViewById(R.id.ll_image_text_container_three);
        llContainerFour = mView.findViewById(R.id.ll_image_text_container_four);
        imageOne = mView.findViewById(R.id.nic_image_one);
        imageTwo = mView.findViewById(R.id.nic_image_two);
        imageThree = mView.findViewById(R.id.nic_image_three);
        imageFour = mView.findViewById(R.id.nic_image_four);
        tvNameOne = mView.findViewById(R.id.name_text_one);
        tvNameTwo = mView.findViewById(R.id.name_text_two);
        tvNameThree = mView.findViewById(R.id.name_text_three);
        tvNameFour = mView.findViewById(R.id.name_text_four);
        delcineInvitation = mView.findViewById(R.id.tv_delcine_invitation);
        btJoin = mView.findViewById(R.id.cv_bt_join);
    }

    private void setListeners() {
        // Declining only triggers the host activity's back behaviour and never reaches the
        // presenter.
        delcineInvitation.setOnClickListener(v -> {
            Objects.requireNonNull(getActivity()).onBackPressed();
        });

        btJoin.setOnClickListener(v -> {
            // The api key is read from preferences at click time and defaults to the empty string.
            // The presenter turns an empty key into a failure toast without making any request.
            mPresenter.joinToCircle(mCircleResponse.getData().getInvitationCode(), SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""));
        });
    }

    /**
     * Chooses the layout from the number of users. Five users show the first three plus a slot
     * four reading "+ 2". Three users fill three slots and hide slot four. Zero users show only
     * slot four with the circle name. Each branch makes its own slots VISIBLE and sets GONE on
     * only the ones it leaves empty.
     */
    private void setImagesContainer(JoinCircleResponse circleResponse) {
        String imageText;
        String imageUrlOne = "";
        String imageUrlTwo = "";
        String imageUrlThree = "";

        if (circleResponse.getData().getUsers() != null) {
            if (circleResponse.getData().getUsers().size() != 0) {
                if (circleResponse.getData().getUsers().size() > 3) {
                    // 1
                    if (circleResponse.getData().getUsers().get(0).getName() != null && !circleResponse.getData().getUsers().get(0).getName().equals("")) {
                        // The label prefers the user's name. A null or empty name falls back to
                        // the email.
                        imageText = circleResponse.getData().getUsers().get(0).getName();
                    } else {
                        imageText = circleResponse.getData().getUsers().get(0).getEmail();
                    }

                    // The picture URL replaces the empty default only when it is non-empty.
                    // Otherwise the empty string is passed to the builder.
                    if (circleResponse.getData().getUsers().get(0).getPicture() != null && !circleResponse.getData().getUsers().get(0).getPicture().equals("")) {
                        imageUrlOne = circleResponse.getData().getUsers().get(0).getPicture();
                    }

                    // The avatar text is just the label's first character, so "Anna" becomes "A".
                    // The picture URL is supplied alongside it.
                    NameInitialsCircleImageView.ImageInfo imageInfo = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(imageText.charAt(0)))
                            .setImageUrl(imageUrlOne)
                            .build();
                    imageOne.setImageInfo(imageInfo);
                    tvNameOne.setText(imageText);
                    llContainerOne.setVisibility(View.VISIBLE);

                    // 2

                    if (circleResponse.getData().getUsers().get(1).getName() != null && !circleResponse.getData().getUsers().get(1).getName().equals("")) {
                        imageText = circleResponse.getData().getUsers().get(1).getName();
                    } else {
                        imageText = circleResponse.getData().getUsers().get(1).getEmail();
                    }

                    if (circleResponse.getData().getUsers().get(1).getPicture() != null && !circleResponse.getData().getUsers().get(1).getPicture().equals("")) {
                        imageUrlTwo = circleResponse.getData().getUsers().get(1).getPicture();
                    }

                    // The second slot follows the same rules: the name falls back to the email,
                    // and the avatar shows the first character.
                    NameInitialsCircleImageView.ImageInfo imageInfoTwo = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(imageText.charAt(0)))
                            .setImageUrl(imageUrlTwo)
                            .build();
                    imageTwo.setImageInfo(imageInfoTwo);
                    tvNameTwo.setText(imageText);
                    llContainerTwo.setVisibility(View.VISIBLE);

                    // 3

                    if (circleResponse.getData().getUsers().get(2).getName() != null && !circleResponse.getData().getUsers().get(2).getName().equals("")) {
                        imageText = circleResponse.getData().getUsers().get(2).getName();
                    } else {
                        imageText = circleResponse.getData().getUsers().get(2).getEmail();
                    }

                    if (circleResponse.getData().getUsers().get(2).getPicture() != null && !circleResponse.getData().getUsers().get(2).getPicture().equals("")) {
                        imageUrlThree = circleResponse.getData().getUsers().get(2).getPicture();
                    }

                    // The third slot is filled the same way. With more than three users it is
                    // followed by the overflow slot.
                    NameInitialsCircleImageView.ImageInfo imageInfoThree = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(imageText.charAt(0)))
                            .setImageUrl(imageUrlThree)
                            .build();
                    imageThree.setImageInfo(imageInfoThree);
                    tvNameThree.setText(imageText);
                    llContainerThree.setVisibility(View.VISIBLE);


                    // 4: count of the remaining users
                    imageText = "+ " + String.valueOf(circleResponse.getData().getUsers().size() - 3);

                    // The whole "+ N" string is used, not its first character, and no picture URL
                    // is set. Seven users give "+ 4" on a gray background.
                    NameInitialsCircleImageView.ImageInfo imageInfoFour = new NameInitialsCircleImageView.ImageInfo.Builder(imageText)
                            .setCircleBackgroundColorRes(R.color.disable_gray)
                            .build();
                    imageFour.setImageInfo(imageInfoFour);
                    // The name label is cleared so the overflow slot shows only the count.
                    tvNameFour.setText("");
                    llContainerFour.setVisibility(View.VISIBLE);

                } else if (circleResponse.getData().getUsers().size() == 3) {
                    // 1
                    if (circleResponse.getData().getUsers().get(0).getName() != null && !circleResponse.getData().getUsers().get(0).getName().equals("")) {
                        imageText = circleResponse.getData().getUsers().get(0).getName();
                    } else {
                        imageText = circleResponse.getData().getUsers().get(0).getEmail();
                    }

                    if (circleResponse.getData().getUsers().get(0).getPicture() != null && !circleResponse.getData().getUsers().get(0).getPicture().equals("")) {
                        imageUrlOne = circleResponse.getData().getUsers().get(0).getPicture();
                    }

                    // Exactly three users repeat the first three slots of the branch above.
                    NameInitialsCircleImageView.ImageInfo imageInfo = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(imageText.charAt(0)))
                            .setImageUrl(imageUrlOne)
                            .build();
                    imageOne.setImageInfo(imageInfo);
                    tvNameOne.setText(imageText);
                    llContainerOne.setVisibility(View.VISIBLE);

                    // 2

                    if (circleResponse.getData().getUsers().get(1).getName() != null && !circleResponse.getData().getUsers().get(1).getName().equals("")) {
                        imageText = circleResponse.getData().getUsers().get(1).getName();
                    } else {
                        imageText = circleResponse.getData().getUsers().get(1).getEmail();
                    }

                    if (circleResponse.getData().getUsers().get(1).getPicture() != null && !circleResponse.getData().getUsers().get(1).getPicture().equals("")) {
                        imageUrlTwo = circleResponse.getData().getUsers().get(1).getPicture();
                    }

                    NameInitialsCircleImageView.ImageInfo imageInfoTwo = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(imageText.charAt(0)))
                            .setImageUrl(imageUrlTwo)
                            .build();
                    imageTwo.setImageInfo(imageInfoTwo);
                    tvNameTwo.setText(imageText);
                    llContainerTwo.setVisibility(View.VISIBLE);

                    // 3

                    if (circleResponse.getData().getUsers().get(2).getName() != null && !circleResponse.getData().getUsers().get(2).getName().equals("")) {
                        imageText = circleResponse.getData().getUsers().get(2).getName();
                    } else {
                        imageText = circleResponse.getData().getUsers().get(2).getEmail();
                    }

                    if (circleResponse.getData().getUsers().get(2).getPicture() != null && !circleResponse.getData().getUsers().get(2).getPicture().equals("")) {
                        imageUrlThree = circleResponse.getData().getUsers().get(2).getPicture();
                    }

                    NameInitialsCircleImageView.ImageInfo imageInfoThree = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(imageText.charAt(0)))
                            .setImageUrl(imageUrlThree)
                            .build();
                    imageThree.setImageInfo(imageInfoThree);
                    tvNameThree.setText(imageText);
                    llContainerThree.setVisibility(View.VISIBLE);

                    // Exactly three users leave nothing over, so slot four is hidden.
                    llContainerFour.setVisibility(View.GONE);

                } else if (circleResponse.getData().getUsers().size() == 2) {
                    // 1
                    if (circleResponse.getData().getUsers().get(0).getName() != null && !circleResponse.getData().getUsers().get(0).getName().equals("")) {
                        imageText = circleResponse.getData().getUsers().get(0).getName();
                    } else {
                        imageText = circleResponse.getData().getUsers().get(0).getEmail();
                    }

                    if (circleResponse.getData().getUsers().get(0).getPicture() != null && !circleResponse.getData().getUsers().get(0).getPicture().equals("")) {
                        imageUrlOne = circleResponse.getData().getUsers().get(0).getPicture();
                    }

                    // Two users fill only slots one and two.
                    NameInitialsCircleImageView.ImageInfo imageInfoOne = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(imageText.charAt(0)))
                            .setImageUrl(imageUrlOne)
                            .build();
                    imageOne.setImageInfo(imageInfoOne);
                    tvNameOne.setText(imageText);
                    llContainerOne.setVisibility(View.VISIBLE);

                    // 2

                    if (circleResponse.getData().getUsers().get(1).getName() != null && !circleResponse.getData().getUsers().get(1).getName().equals("")) {
                        imageText = circleResponse.getData().getUsers().get(1).getName();
                    } else {
                        imageText = circleResponse.getData().getUsers().get(1).getEmail();
                    }

                    if (circleResponse.getData().getUsers().get(1).getPicture() != null && !circleResponse.getData().getUsers().get(1).getPicture().equals("")) {
                        imageUrlTwo = circleResponse.getData().getUsers().get(1).getPicture();
                    }

                    NameInitialsCircleImageView.ImageInfo imageInfoTwo = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(imageText.charAt(0)))
                            .setImageUrl(imageUrlTwo)
                            .build();
                    imageTwo.setImageInfo(imageInfoTwo);
                    tvNameTwo.setText(imageText);
                    llContainerTwo.setVisibility(View.VISIBLE);
                    // Slots three and four are hidden because only two users exist.
                    llContainerFour.setVisibility(View.GONE);
                    llContainerThree.setVisibility(View.GONE);

                } else if (circleResponse.getData().getUsers().size() == 1) {
                    // 1
                    if (circleResponse.getData().getUsers().get(0).getName() != null && !circleResponse.getData().getUsers().get(0).getName().equals("")) {
                        imageText = circleResponse.getData().getUsers().get(0).getName();
                    } else {
                        imageText = circleResponse.getData().getUsers().get(0).getEmail();
                    }

                    if (circleResponse.getData().getUsers().get(0).getPicture() != null && !circleResponse.getData().getUsers().get(0).getPicture().equals("")) {
                        imageUrlOne = circleResponse.getData().getUsers().get(0).getPicture();
                    }

                    // A single user fills slot one only.
                    NameInitialsCircleImageView.ImageInfo imageInfo = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(imageText.charAt(0)))
                            .setImageUrl(imageUrlOne)
                            .build();
                    imageOne.setImageInfo(imageInfo);
                    tvNameOne.setText(imageText);
                    llContainerOne.setVisibility(View.VISIBLE);
                    // The other three slots are hidden, leaving just the one member visible.
                    llContainerFour.setVisibility(View.GONE);
                    llContainerThree.setVisibility(View.GONE);
                    llContainerTwo.setVisibility(View.GONE);
                }
            } else {
                // No users: show the circle name instead
                imageText = circleResponse.getData().getName();

                // With an empty user list, slot four shows the first character of the circle's
                // name on gray, not a member.
                NameInitialsCircleImageView.ImageInfo imageInfoFour = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(imageText.charAt(0)))
                        .setCircleBackgroundColorRes(R.color.disable_gray)
                        .build();
                imageFour.setImageInfo(imageInfoFour);
                // The full circle name goes under that avatar, and the member slots are hidden.
                tvNameFour.setText(imageText);
                llContainerFour.setVisibility(View.VISIBLE);
                llContainerOne.setVisibility(View.GONE);
                llContainerThree.setVisibility(View.GONE);
                llContainerTwo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPresenter(JoinCircleConfirmContract.Presenter presenter) {
        // Called from the presenter's constructor. Clicks use this reference afterwards.
        mPresenter = presenter;
    }

    @Override
    public void showToasty(@NotNull String toastyType, @NotNull String error_message) {

        // Only failures reach the user. The success and info types are accepted but show nothing,
        // so the presenter's success text is never displayed.
        switch (toastyType) {
            case "toasty_success":
                break;

            case "toasty_failure":
                DialogsToatSnackbarsHelper.showToast(getContext(), error_message);
                break;

            case "toasty_info":
                break;

            default:
                break;
        }
    }

    @Override
    public void showSnackBar(@NotNull String snackBarMessage) {
        // The Snackbar is anchored to ll_main_activity_layout, looked up in the host activity.
        // requireNonNull throws if the fragment is no longer attached.
        Snackbar snack = Snackbar.make(Objects.requireNonNull(getActivity()).findViewById(R.id.ll_main_activity_layout), snackBarMessage, Snackbar.LENGTH_LONG)
                .setActionTextColor(getResources().getColor(R.color.disable_gray))
                .setAction(R.string.sign_up_text, v -> {

                });

        View view = snack.getView();
        // snackbar_text is the support library's id for the Snackbar's message TextView,
        // recoloured white here.
        TextView tv = view.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Adds 55 raw pixels, not dp, to the left, right and bottom margins, so the bar sits inset
        // from the screen edges. The cast assumes the Snackbar view uses FrameLayout parameters.
        params.setMargins(params.leftMargin + 55,
                params.topMargin,
                params.rightMargin + 55,
                params.bottomMargin + 55);
        view.setLayoutParams(params);
        snack.show();
    }

    @Override
    public void finishActivity() {
        // Stores the joined circle's id, narrowed with intValue, under current_circle_id before
        // switching screens.
        SharedPreferenceUtils.getInstance(getContext()).setValue("current_circle_id", mCircleResponse.getData().getId().intValue());
        // CLEAR_TOP removes any activities above an existing main screen in the task. finish then
        // closes this confirmation activity.
        getContext().startActivity(new Intent(getActivity(), MainScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        getActivity().finish();
    }
}
