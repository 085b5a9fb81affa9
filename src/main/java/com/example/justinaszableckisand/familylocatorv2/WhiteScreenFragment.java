/*
 * Shows an icon with a ripple animation, a title, a subtitle and one button, all described by a
 * WhiteScreenData object passed in the fragment arguments as JSON. onCreateView inflates the
 * layout, binds the views through ButterKnife, and then fills them from the decoded data. An
 * identifier in that data picks the button action. The ripple animation starts whether or not any
 * arguments were given.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace.AddPlaceActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.gson.Gson;
import com.skyfishjy.library.RippleBackground;

import java.util.Objects;

public class WhiteScreenFragment extends Fragment {

    View rootView;

    @BindView(R.id.rbIconRipple)
    RippleBackground rbIconRipple;

    @BindView(R.id.ivIcon)
    ImageView ivIcon;

    @BindView(R.id.tvViewTitle)
    TextView tvViewTitle;

    @BindView(R.id.tvViewSubtitle)
    TextView tvViewSubtitle;

    @BindView(R.id.cvBtn)
    CardView cvBtn;

    @BindView(R.id.tvButtonText)
    TextView tvButtonText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_white_screen, container, false);
        // Binding must come before prepareIncomingData and init, because both use the bound view
        // fields.
        ButterKnife.bind(this, rootView);

        // Without arguments the layout keeps its own texts and the button gets no click listener.
        if (getArguments() != null) {
            // The data arrives as a JSON string under the "white_screen_bundle_data" key and is
            // decoded with a new Gson instance.
            WhiteScreenData lWhiteScreenData = new Gson().fromJson(getArguments().getString("white_screen_bundle_data"),
                    WhiteScreenData.class);
            prepareIncomingData(lWhiteScreenData);
        }

        init();

        return rootView;
    }

    /**
     * Get data from bundle
     *
     * @param pWhiteScreenData current fragment data bundle
     */
    private void prepareIncomingData(WhiteScreenData pWhiteScreenData) {
        setIcon(pWhiteScreenData.getIconType());
        setButtonClick(pWhiteScreenData.getButtonMethod());

        tvViewTitle.setText(pWhiteScreenData.getTitle());
        tvViewSubtitle.setText(pWhiteScreenData.getSubtitle());
        tvButtonText.setText(pWhiteScreenData.getButtonTitle());
    }

    /**
     * Set needed button click listener action
     *
     * @param pButtonIdentifier identifier which will define button action
     */
    private void setButtonClick(int pButtonIdentifier) {
        // 1 opens the invite-code screen and 2 opens the add-place screen through UIHelper; any
        // other value leaves the button without a listener.
        switch (pButtonIdentifier) {
            case 1:
                cvBtn.setOnClickListener(v -> {
                    //invite code
                    startActivity(new Intent(getContext(), InviteCodeActivity.class));
                });
                break;
            case 2:
                cvBtn.setOnClickListener(v -> UIHelper.openActivity(getContext(), AddPlaceActivity.class));
                break;
        }
    }

    /**
     * Set View icon
     *
     * @param pIconType drawable icon resource value
     */
    private void setIcon(int pIconType) {
        // 0 means no icon; any other value is used as a drawable resource id. requireNonNull
        // throws if the fragment is not attached to an activity.
        if (pIconType != 0)
            ivIcon.setBackground(Objects.requireNonNull(getActivity()).getDrawable(pIconType));
    }

    private void init() {
        rbIconRipple.startRippleAnimation();
    }
}
