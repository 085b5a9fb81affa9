/*
 * Shows a rotating carousel of premium benefits and an upgrade button for the user's current
 * circle. onCreate binds the views and sets temporary click listeners, then init reads the circle
 * id, user id and API key from shared preferences. It also sets up the pager and its indicator,
 * creates the presenter, calls its onCreate and starts a timer that moves to a new page at a fixed
 * interval. Once setOnUpgradeClickListener runs, a click on upgrade looks for a purchase belonging
 * to the current circle. It then either opens PremiumActivity with that purchase's product id or
 * shows an info dialog. onDestroy stops the timer.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.upgradePremium;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumViewPagerAdapter;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models.UserPremiumsData;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.FadeOutTransformation;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.rd.PageIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public class UpgradePremiumActivity extends BaseActivity implements UpgradePremiumContract.View {
    @BindView(R.id.ivExit)
    ImageView ivExit;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Assigned only through setPresenter.
     */
    UpgradePremiumContract.Presenter mPresenter;
    @BindView(R.id.pageIndicator)
    PageIndicatorView pageIndicator;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.cvBtnUpgrade)
    CardView cvBtnUpgrade;
    PremiumViewPagerAdapter mPremiumViewPagerAdapter;

    //For viewPager timer
    Timer mTimer;
    /**
     * The first page change comes 3 seconds after the timer starts, and each later one comes 5
     * seconds after the previous one.
     */
    private final long DELAY_MS = 3000;
    private final long PERIOD_MS = 5000;

    private static final String TAG = "existingPremium";
    /**
     * This whole array goes to showInfoDialog in both fallback branches of the upgrade click.
     */
    private final String[] NOTIFICATIONS_TEXTS = new String[]{"Attention", "We're happy to hear that you want to upgrade. \n" +
            " But only admin can upgrade this Circle.\n " +
            " If you're still interested in upgrading, please contact circle owner.", "Ok"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_existing_premiuim);
        // Binding has to happen after setContentView and before setOnClickListeners and init,
        // because both use the bound fields.
        ButterKnife.bind(this);
        setOnClickListeners();
        init();
    }

    private void setOnClickListeners() {
        ivExit.setOnClickListener(v -> finish());
        // This is a temporary listener; setOnUpgradeClickListener later replaces it with the real
        // upgrade handling.
        cvBtnUpgrade.setOnClickListener(v -> showSmallProgressBar());
    }

    private void init() {
        // The preferences are read before the presenter starts, so currentCircleId already holds
        // the stored value when an upgrade click compares against it.
        initNeededPreferences();
        UpgradePremiumPresenter lUpgradePremiumPresenter = new UpgradePremiumPresenter(this, this);
        //Setup ViewPager
        mPremiumViewPagerAdapter = new PremiumViewPagerAdapter(UpgradePremiumActivity.this, HelperUtilitys.getPremiumBenefitsList());
        mViewPager.setAdapter(mPremiumViewPagerAdapter);
        mViewPager.setPageTransformer(true, new FadeOutTransformation());
        //PageIndicator Setup.
        pageIndicator.setCount(HelperUtilitys.getPremiumBenefitsList().size());
        pageIndicator.setSelection(0);
        lUpgradePremiumPresenter.onCreate();
        startAutoViewPagerAnimations();
    }

    // API CALL VARIABLES
    int currentCircleId = 0;
    int currentUserId = 0;
    String apiKey = "";

    private void initNeededPreferences() {
        currentCircleId = SharedPreferenceUtils.getInstance(UpgradePremiumActivity.this).getIntValue("current_circle_id", 0);
        currentUserId = SharedPreferenceUtils.getInstance(UpgradePremiumActivity.this).getIntValue("user_id", 0);
        apiKey = SharedPreferenceUtils.getInstance(UpgradePremiumActivity.this).getStringValue("api_key", "");
    }

    /**
     * Auto run animations for viewPager
     */
    int currentPage = 0;
    private void startAutoViewPagerAnimations() {
        // The Handler is created on the thread that runs onCreate, so the timer thread posts
        // Update to it and the pager and indicator are only changed on that thread.
        final Handler handler = new Handler();
        final Runnable Update = () -> {
            // Wraps around after the last page; for example, with 4 benefits the pages shown go 0,
            // 1, 2, 3, and when currentPage reaches 4 it resets so page 0 is shown again.
            if (currentPage == HelperUtilitys.getPremiumBenefitsList().size()) {
                currentPage = 0;
            }
            mViewPager.setCurrentItem(currentPage, true);
            pageIndicator.setSelection(currentPage);
            currentPage += 1;
        };
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
    }

    @Override
    protected void onDestroy() {
        // mTimer is created during onCreate through init, and cancelling it stops any further
        // ticks from being scheduled.
        mTimer.cancel();
        super.onDestroy();
    }


    @Override
    public void setPresenter(UpgradePremiumContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void setOnUpgradeClickListener(@NotNull UserPremiumsData userPremiumsData) {
        // Replaces the temporary progress-bar listener, so from now on a click runs the purchase
        // lookup.
        cvBtnUpgrade.setOnClickListener(v -> {
            String existingSku = "";
            //Iterate through purchases list that matches current user circle ID
            if (userPremiumsData.getData() != null && userPremiumsData.getData().size() > 0) {
                for (int i = 0; i < userPremiumsData.getData().size(); i++) {
                    // The first purchase whose circle id equals currentCircleId and whose product
                    // id is non-null is chosen, and the loop stops there.
                    if (currentCircleId == userPremiumsData.getData().get(i).getPurchase().getCircleId() && userPremiumsData.getData().get(i).getPurchase().getProductId() != null) {
                        existingSku = userPremiumsData.getData().get(i).getPurchase().getProductId();
                        break;
                    }
                }
                // An empty existingSku means no purchase matched the current circle, so the info
                // dialog is shown instead of opening PremiumActivity.
                if (!existingSku.equals("")) {
                    Intent updatePremiumIntent = new Intent(UpgradePremiumActivity.this, PremiumActivity.class);
                    updatePremiumIntent.putExtra("productId",existingSku);
                    startActivity(updatePremiumIntent);
                    Log.e(TAG, "setOnUpgradeClickListener: UPGRADE SKU DETAILS -->>> " + existingSku);
                } else DialogsToatSnackbarsHelper.showInfoDialog(UpgradePremiumActivity.this, NOTIFICATIONS_TEXTS, Dialog::dismiss);
                // Display Warning Dialog
            } else DialogsToatSnackbarsHelper.showInfoDialog(UpgradePremiumActivity.this, NOTIFICATIONS_TEXTS, Dialog::dismiss);
            // Runs after either outcome, so the small progress bar is hidden however the click
            // ends.
            cancelSmallProgressBar();
        });
    }

}
