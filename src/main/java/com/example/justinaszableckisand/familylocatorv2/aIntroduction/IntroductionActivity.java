/*
 * Shows a four-page swipeable introduction and then sends the user to the email check screen.
 * onCreate binds the views, then init fills the pager from two parallel drawable arrays, adds a
 * fade page transformer and a page indicator, loads the animations and installs the listeners.
 * Selecting a page moves the indicator and fades in a new headline. Pages 1 to 3 also fill and
 * fade in the note card, which page 0 hides. Tapping the login card or the sign-up text starts
 * LoginCheckEmailActivity with a click_key extra and finishes this activity.
 */
package com.example.justinaszableckisand.familylocatorv2.aIntroduction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.checkEmail.LoginCheckEmailActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.FadeOutTransformation;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SlidingImageAdapter;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;

import spencerstudios.com.bungeelib.Bungee;

public class IntroductionActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.mViewPager) ViewPager mViewPager;
    @BindView(R.id.pageIndicator) PageIndicatorView mPageIndicatorView;
    @BindView(R.id.cvNote) CardView mCard;
    @BindView(R.id.cv_bt_login) CardView cvLoginButton;
    @BindView(R.id.cv_tv_title) TextView cvTitle;
    @BindView(R.id.cv_tv_subtitle) TextView cvSubtitle;
    @BindView(R.id.tv_intro_title) TextView tvIntro;
    @BindView(R.id.tv_sign_up)TextView tvSignUp;
    @BindView(R.id.cv_iv_icon)ImageView cvIcon;

    /**
     * One pager image per page. Its length of 4 sets the indicator count, and LINES must keep the
     * same length and order because both lists go to the same adapter.
     */
    private static final Integer[] IMAGES = {
            R.drawable.image_map_markers, R.drawable.image_places,
            R.drawable.image_low_battery,R.drawable.image_driving};

    private static final Integer[] LINES = {
            R.drawable.line_one, R.drawable.line_two,
            R.drawable.line_three, R.drawable.line_four
    };

    private ArrayList<Integer> mImagesArray = new ArrayList<>();
    private ArrayList<Integer> mLinesArray = new ArrayList<>();
    /**
     * The two fade-in objects are loaded from the same resource so the card and the headline each
     * run on their own Animation instance. Only mFadeInAnimation carries the listener that reveals
     * the card.
     */
    Animation mFadeInAnimation;
    Animation mFadeInAnimationText;
    Animation mFadeOutAnimation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        // Binding must come before init, because init touches every bound view.
        ButterKnife.bind(this);
        init();

    }

    @Override
    public void onClick(View v) {
        // The login card and the sign-up text share this listener, and the view id picks the
        // click_key value.
        startSelectedActivity(v.getId());
    }


    private void init() {
        mImagesArray.addAll(Arrays.asList(IMAGES));
        mLinesArray.addAll(Arrays.asList(LINES));
        mViewPager.setAdapter(new SlidingImageAdapter(this, mImagesArray, mLinesArray));
        mViewPager.setPageTransformer(true, new FadeOutTransformation());
        // The count comes from IMAGES, so there is one dot per page. Selection 0 marks the first
        // page before any swipe.
        mPageIndicatorView.setCount(IMAGES.length);
        mPageIndicatorView.setSelection(0);

        mFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_animation);
        mFadeInAnimationText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_animation);
        mFadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out_animation);

        viewPagerListeners();
        cvLoginButton.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
    }

    //Checking actions for ViewPager page listener
    private void viewPagerListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // This keeps the dots in step with swipes. Only positions 0 to 3 have a case
                // below, so any other position just moves the indicator.
                mPageIndicatorView.setSelection(position);
                switch (position) {
                    case 0: {
                        setSlideIntroText(getString(R.string.slide_one_title_text));
                        // On the first page the card is hidden at once, with no animation. It
                        // reappears only at the end of the fade started in setCardViewContent.
                        mCard.setVisibility(View.INVISIBLE);

                        break;
                    }
                    case 1: {
                        setSlideIntroText(getString(R.string.slide_two_title_text));
                        setCardViewContent(getString(R.string.cv_slide_card_one_title), getString(R.string.cv_slide_card_one_subtitle),R.drawable.cv_intro_icon_one);

                        break;
                    }

                    case 2: {
                        setSlideIntroText(getString(R.string.slide_three_title_text));
                        setCardViewContent(getString(R.string.cv_slide_card_two_title), getString(R.string.cv_slide_card_two_subtitle),R.drawable.cv_intro_icon_two);


                        break;
                    }

                    case 3: {
                        setSlideIntroText(getString(R.string.slide_four_title_text));
                        setCardViewContent(getString(R.string.cv_slide_card_three_title), getString(R.string.cv_slide_card_three_subtitle),R.drawable.cv_intro_icon_three);



                        break;
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setCardViewContent(String title, String subtitle, int iconId) {

        cvTitle.setText(title);
        cvSubtitle.setText(subtitle);
        cvIcon.setImageResource(iconId);
        // The listener is attached after the animation starts but before it ends, so
        // onAnimationEnd still arrives. Each call replaces the previous listener, and the card
        // becomes VISIBLE only once the fade finishes.
        mCard.startAnimation(mFadeInAnimation);

        mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void setSlideIntroText(String slideIntroText) {
        // A separate Animation instance is used for the headline so it does not disturb the card's
        // fade or its listener.
        tvIntro.startAnimation(mFadeInAnimationText);
        tvIntro.setText(slideIntroText);
    }

    private void startSelectedActivity(int id) {
        // LoginCheckEmailActivity.getIntentExtras reads click_key and sets its title from it. Any
        // id other than the two bound views falls back to log_in.
        Intent mIntent = new Intent(this, LoginCheckEmailActivity.class);
        switch (id) {
            case R.id.cv_bt_login:
                mIntent.putExtra("click_key", "log_in");
                break;
            case R.id.tv_sign_up:
                mIntent.putExtra("click_key", "sign_up");
                break;
            default:
                mIntent.putExtra("click_key", "log_in");
                break;

        }
        startActivity(mIntent);
        // finish removes this screen from the back stack, and
        // LoginCheckEmailActivity.onBackPressed starts it again. Bungee.slideLeft then sets the
        // transition for this switch.
        finish();
        Bungee.slideLeft(this);
    }

}
