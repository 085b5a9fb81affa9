/*
 * Shows the subscription upsell screen and runs a subscription purchase through the billing
 * library. onCreate reads the intent extras and connects the BillingClient. When the connection is
 * ready, prepareSkuInfo fills the price cards and drops already-owned subscriptions, and only then
 * is the start button wired to a purchase flow. A completed purchase arrives in onPurchasesUpdated
 * and is passed to the presenter for validation, which answers through onSuccess or onError(int).
 * The card click handlers and the purchase button share selectedPremiumType, and a ViewPager
 * auto-advances through the benefit pages on a Timer until the user scrolls it.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.FadeOutTransformation;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity acts as the View of the premium contract, and it is also the listener the
 * BillingClient reports purchase results to.
 */
public class PremiumActivity extends BaseActivity implements PremiuimContract.View, PurchasesUpdatedListener {

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.pageIndicator)
    PageIndicatorView pageIndicator;
    @BindView(R.id.rbOneYear)
    RadioButton rbOneYear;
    @BindView(R.id.rbSixMonths)
    RadioButton rbSixMonths;
    @BindView(R.id.rbOneMonth)
    RadioButton rbOneMonth;
    @BindView(R.id.flOneYearCard)
    FrameLayout flOneYearCard;
    @BindView(R.id.flSixMonthsCard)
    FrameLayout flSixMonthsCard;
    @BindView(R.id.flOneMonthCard)
    FrameLayout flOneMonthCard;
    @BindView(R.id.cvOneYearCardAdvice)
    CardView cvOneYearCardAdvice;
    @BindView(R.id.cvOneYearMainBorderCard)
    CardView cvOneYearMainBorderCard;
    @BindView(R.id.cvSixMonthsCardAdvice)
    CardView cvSixMonthsCardAdvice;
    @BindView(R.id.cvSixMonthsMainBorderCard)
    CardView cvSixMonthsMainBorderCard;
    @BindView(R.id.cvOneMonthMainBorderCard)
    CardView cvOneMonthMainBorderCard;
    @BindView(R.id.cvBtnStartFreeTrail)
    CardView cvBtnStartFreeTrail;
    @BindView(R.id.tvTermsBtn)
    TextView tvTermsBtn;
    @BindView(R.id.tvOneYearPrice)
    TextView tvOneYearPrice;
    @BindView(R.id.tvSixMonthsPrice)
    TextView tvSixMonthsPrice;
    @BindView(R.id.tvOneMonthPrice)
    TextView tvOneMonthPrice;
    @BindView(R.id.tvPrivacyPolicyBtn)
    TextView tvPrivacyPolicyBtn;
    @BindView(R.id.ivExit)
    ImageView ivExit;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDelcine)
    TextView tvDelcine;


    //////////////////////////////

    Timer mTimer;
    /**
     * The first auto-advance of the benefits pager runs this long after
     * startAutoViewPagerAnimations schedules the timer.
     */
    final long DELAY_MS = 3000;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 5000; // time in milliseconds between successive task executions.
    private static final String TAG = "premiumActions";


    /**
     * This is only assigned through setPresenter. init creates the presenter without keeping a
     * reference to it.
     */
    PremiuimContract.Presenter mPresenter;
    PremiumViewPagerAdapter mPremiumViewPagerAdapter;
    /**
     * Holds the index of the page the next auto-play tick will show. It wraps back to 0 once it
     * reaches the list size.
     */
    int currentPage = 0;
    /**
     * Read from shared preferences in init, falling back to 0, and sent with every validation
     * request.
     */
    int currentCircleId = 0;
    String apiKey = "";
    /**
     * True while one validation retry is still allowed. The first code 1 error in onError sets it
     * to false.
     */
    boolean secondAttemptToValidate = true;
    /**
     * Holds the last purchase passed to validation, so onError can retry validation with it.
     */
    Purchase mPurchase;
    /**
     * Set when the intent carries "extraStringBack". It decides whether back simply closes this
     * screen or returns to the main screen.
     */
    boolean comesFromActivitys = false;
    /**
     * Holds the product id of the subscription the user already has, if one was passed in. When it
     * names a known plan, it becomes the old SKU of the purchase flow.
     */
    String previosSkuId = "";
    // which of the options chosen: 1 -> oneYear, 2 -> sixMonths, 3 -> oneMonth
    int selectedPremiumType = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters: ButterKnife must bind the views before init and the
        // listeners touch them, and the progress bar shown here is hidden again in
        // updateCardsTexts or by a purchase result.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        ButterKnife.bind(this);
        showSmallProgressBar();
        // Here is Product Id of previous SKU, product type
        if(getIntent().getStringExtra("productId") != null) {
            previosSkuId = getIntent().getStringExtra("productId");
        }

        if(getIntent().getStringExtra("extraStringBack") != null) {
            comesFromActivitys = true;
        }

        // The billing connection is asynchronous, so it is started before the UI setup. The prices
        // arrive later on its callback.
        setupBillingClient();

        init();

        setOnCardSelectListeners();

    }



    @Override
    public void onBackPressed() {
        // Both the decline text and the exit icon come through here, so all three exits share this
        // branching.
        super.onBackPressed();
        if(comesFromActivitys) {
            finish();
        } else {
            UIHelper.backToMainScreen(this);
        }
    }

    private void init() {

        // setup presenter
        new PremiumPresenter(this,this);

        // instantiate PremiumViewPager Adapter
        mPremiumViewPagerAdapter = new PremiumViewPagerAdapter(this, HelperUtilitys.getPremiumBenefitsList());
        // The page count is taken from the same benefits list as the adapter, so the indicator
        // dots and the pages stay in step.
        mViewPager.setAdapter(mPremiumViewPagerAdapter);
        mViewPager.setPageTransformer(true, new FadeOutTransformation());


        pageIndicator.setCount(HelperUtilitys.getPremiumBenefitsList().size());
        pageIndicator.setSelection(0); // select first page


        //set default premium period card select
        rbSixMonths.setChecked(true);

        // get user current circle Id and apikey
        currentCircleId = SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0);
        // Along with the circle id, this is read once here and reused for every validatePurchase
        // call.
        apiKey = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");


        // disable radio buttons clicks, because selection controlled by clicking on card item
        rbOneMonth.setClickable(false);
        // Making the buttons unclickable keeps them as plain indicators. Only the card click
        // handlers change which plan is checked, which keeps selectedPremiumType and the checked
        // button in agreement.
        rbSixMonths.setClickable(false);
        rbOneYear.setClickable(false);

        // start auto-play viewPager animations
        startAutoViewPagerAnimations();

        // set viewPager listeners
        setViewPagerListeners();

        // set listeners
        setButtonsListeners();
    }

    private void setButtonsListeners() {
        // Decline and exit both call onBackPressed rather than finish, so they follow the
        // comesFromActivitys rule.
        tvDelcine.setOnClickListener(v -> PremiumActivity.this.onBackPressed());

        ivExit.setOnClickListener(v -> PremiumActivity.this.onBackPressed());

        // The terms and privacy links open string resources in the app's web view helper and do
        // not leave this screen.
        tvTermsBtn.setOnClickListener(v -> {
            UIHelper.openWebView(PremiumActivity.this, getString(R.string.termsOfUse));
        });

        tvPrivacyPolicyBtn.setOnClickListener(v -> {
            UIHelper.openWebView(PremiumActivity.this, getString(R.string.privacyPolicy));
        });
    }

    private void setOnCardSelectListeners() {
        // Each card handler follows the same steps: record the plan number, check its own radio
        // button, highlight its border, then uncheck and un-highlight the other two cards. The
        // one-month card has no advice card to show.
        flOneYearCard.setOnClickListener(v -> {
            // The purchase button reads this value only when it is clicked, so changing cards
            // after the prices load still changes which plan is bought.
            selectedPremiumType = 1;
            rbOneYear.setChecked(true);
            cvOneYearCardAdvice.setVisibility(View.VISIBLE);
            cvOneYearMainBorderCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            // make unchecked others
            rbOneMonth.setChecked(false);
            rbSixMonths.setChecked(false);
            cvOneMonthMainBorderCard.setCardBackgroundColor(Color.TRANSPARENT);
            cvSixMonthsCardAdvice.setVisibility(View.INVISIBLE);
            cvSixMonthsMainBorderCard.setCardBackgroundColor(Color.TRANSPARENT);
        });

        flSixMonthsCard.setOnClickListener(v -> {
            selectedPremiumType = 2;
            rbSixMonths.setChecked(true);
            cvSixMonthsCardAdvice.setVisibility(View.VISIBLE);
            cvSixMonthsMainBorderCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            // make unchecked others
            rbOneMonth.setChecked(false);
            rbOneYear.setChecked(false);
            cvOneYearCardAdvice.setVisibility(View.INVISIBLE);
            cvOneYearMainBorderCard.setCardBackgroundColor(Color.TRANSPARENT);
            cvOneMonthMainBorderCard.setCardBackgroundColor(Color.TRANSPARENT);
        });

        flOneMonthCard.setOnClickListener(v -> {
            selectedPremiumType = 3;
            rbOneMonth.setChecked(true);
            cvOneMonthMainBorderCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            // make unchecked others
            rbSixMonths.setChecked(false);
            rbOneYear.setChecked(false);
            cvSixMonthsCardAdvice.setVisibility(View.INVISIBLE);
            cvSixMonthsMainBorderCard.setCardBackgroundColor(Color.TRANSPARENT);
            cvOneYearCardAdvice.setVisibility(View.INVISIBLE);
            cvOneYearMainBorderCard.setCardBackgroundColor(Color.TRANSPARENT);
        });
    }

    private void setViewPagerListeners() {
        // Only onPageScrolled does any work. The other two callbacks are required by the interface
        // and are left empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // cancel timer task if user scrolls items manually
                mTimer.cancel();

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void startAutoViewPagerAnimations() {
        // This Handler is created on the main thread during onCreate, so Update runs on the UI
        // thread even though the Timer fires on its own background thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // The index wraps before it is used. For example, with 4 benefit pages the ticks
                // show pages 0, 1, 2 and 3, currentPage becomes 4, and the next tick resets it to
                // 0.
                if (currentPage == HelperUtilitys.getPremiumBenefitsList().size()) {
                    currentPage = 0;
                }
                mViewPager.setCurrentItem(currentPage, true);
                // The indicator is a separate view, so it is set by hand on every tick to match
                // the pager.
                pageIndicator.setSelection(currentPage); // for custom pageindicator
                currentPage++;

            }
        };

        mTimer = new Timer(); // This will create a new Thread
        // Timing: the first tick comes DELAY_MS (3000 ms) after scheduling, then one every
        // PERIOD_MS (5000 ms) until the timer is cancelled.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
    }

    /**
     * Turns a billing response code into a readable name, used only in log lines. Any code without
     * a case, including 0, returns "BILLING_ERROR_NO_CASE".
     */
    private String findMatchingResultMessage(int resultCode) {
        String resultMessage = "BILLING_ERROR_NO_CASE";
        switch (resultCode) {
            case -2:
                // requested feature is not supported by Google Play on this device
                resultMessage = "FEATURE_NOT_SUPPORTED";
                break;
            case -1:
                // connection to the billing service has been lost
                resultMessage = "SERVICE_DISCONNECTED";
                break;
            case 1:
                // user canceled the transaction
                resultMessage = "USER_CANCELED";
                break;
            case 2:
                // billing service is currently unavailable
                resultMessage = "SERVICE_UNAVAILABLE";
                break;
            case 3:
                // billing is not available for the requested type
                resultMessage = "BILLING_UNAVAILABLE";
                break;
            case 4:
                // requested product is not available for purchase
                resultMessage = "ITEM_UNAVAILABLE";
                break;
            case 5:
                // invalid arguments provided to the billing API
                resultMessage = "DEVELOPER_ERROR";
                break;
            case 6:
                // fatal error during the API action
                resultMessage = "ERROR";
                break;
            case 7:
                // user already owns the item
                resultMessage = "ITEM_ALREADY_OWNED";
                break;
            case 8:
                // user does not own the item
                resultMessage = "ITEM_NOT_OWNED";
        }
        return resultMessage;
    }


    /////////////////////////////////////// BILLING START

    BillingClient mBillingClient;

    private void setupBillingClient() {
        // Registering this activity as the listener routes every purchase result from
        // launchBillingFlow to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    Log.e(TAG, "onBillingSetupFinished: BILLING:  result: OK");
                    String lExtra = BillingClient.FeatureType.SUBSCRIPTIONS;

                    // Subscription support is checked before the SKU query, because every product
                    // queried here has the SUBS type.
                    int value = mBillingClient.isFeatureSupported(lExtra);
                    if (value == BillingClient.BillingResponse.OK) {
                        prepareSkuInfo();
                    } else {
                        // When subscriptions are unsupported, the user sees both a snackbar and a
                        // toast, and the prices are never requested.
                        DialogsToatSnackbarsHelper.showSneakbar(-1, PremiumActivity.this, "Error", "Feature not supported", 0, 0, 0);
                        // subscription not supported
                        Log.e(TAG, "setupBillingClient: subscriptions not supported");
                        Toast.makeText(PremiumActivity.this, "Subscriptions not supported...", Toast.LENGTH_SHORT).show();
                    }


                } else if (responseCode == BillingClient.BillingResponse.DEVELOPER_ERROR) {
                    // Setup failures are only logged. prepareSkuInfo is not called, so the price
                    // cards are never filled and the purchase button gets no click listener.
                    Log.e(TAG, "onBillingSetupFinished: BILLING:  result: " + responseCode + findMatchingResultMessage(responseCode));

                } else {
                    Log.e(TAG, "onBillingSetupFinished: BILLING:  result: " + responseCode + findMatchingResultMessage(responseCode));
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is only logged here. Nothing in this class reconnects.
                Log.e(TAG, "onBillingSetupFinished: BILLING: DISCONNECTED");
            }
        });

    }



    private void prepareSkuInfo() {
        // If the client is not ready, the method posts itself again after 1500 ms and keeps
        // retrying until isReady returns true.
        if (mBillingClient.isReady()) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(new ArrayList<>(Arrays.asList(PremiumConstants.mSkuArray)))
                    .setType(BillingClient.SkuType.SUBS)
                    .build();
              mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            Log.e(TAG, "querySkuDetailsAsync: SKU:  result: OK");

                            // This call returns the subscriptions the user already owns. It is
                            // used below to remove them from the purchasable list.
                            Purchase.PurchasesResult lPurchasesResult =  mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                            // Prices are written before detectRightSku runs because detectRightSku
                            // removes owned SKUs from this same list. An owned plan still shows
                            // its price on its card.
                            updateCardsTexts(skuDetailsList);

                            detectRightSku(lPurchasesResult, skuDetailsList);


                        } else {
                            Log.e(TAG, "querySkuDetailsAsync: SKU:  result: " + responseCode + findMatchingResultMessage(responseCode));
                            Toast.makeText(PremiumActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();

                            // A failed query leaves the screen the same way the back button does,
                            // since no purchase can be offered without SKU details.
                            onBackPressed();
                        }

                    }
                });
        }  else {
            // billing client not ready yet, retry later
            new Handler().postDelayed(
                    this::prepareSkuInfo,
                    1500
            );
        }
    }


    private void updateCardsTexts(List<SkuDetails> skuDetailsList) {
        // The progress bar is hidden even if the list is unusable, so the screen does not stay in
        // a loading state.
        cancelSmallProgressBar();
        // Prices are filled only when at least three details came back. Each card is matched by
        // its exact SKU id, and unknown SKUs are ignored.
        if(skuDetailsList != null && skuDetailsList.size() >= 3) {
            for(SkuDetails skuDetails: skuDetailsList) {
                switch (skuDetails.getSku()) {
                    case "plan_a_one_month":
                        tvOneMonthPrice.setText(skuDetails.getPrice());
                        break;
                    case "plan_a_six_months":
                        tvSixMonthsPrice.setText(skuDetails.getPrice());
                        break;
                    case "plan_a_one_year":
                        tvOneYearPrice.setText(skuDetails.getPrice());
                        break;
                }
            }
        }
    }

    /**
     * Removes every owned subscription from skuDetailsList in place. The purchase button is wired
     * only if at least one purchasable SKU remains.
     */
    private void detectRightSku(Purchase.PurchasesResult purchasesResult, List<SkuDetails> skuDetailsList) {


        if(purchasesResult.getPurchasesList() != null && purchasesResult.getPurchasesList().size() > 0) {
            for(Purchase purchases: purchasesResult.getPurchasesList()) {
                Log.e(TAG, "detectRightSku: Purchases list: getOrderId ->> " +  purchases.getOrderId());
                Log.e(TAG, "detectRightSku: Purchases list: getOriginalJson ->> " +  purchases.getOriginalJson());
                Log.e(TAG, "detectRightSku: Purchases list: getPurchaseToken ->> " +  purchases.getPurchaseToken());
                Log.e(TAG, "detectRightSku: Purchases list: getSku ->> " +  purchases.getSku());
                Log.e(TAG, "detectRightSku: Purchases list: getPurchaseTime ->> " +  purchases.getPurchaseTime());


                // remove already purchased SKUs from the offered list
                Iterator<SkuDetails> iterator = skuDetailsList.iterator();
                while (iterator.hasNext()) {
                    SkuDetails details = iterator.next();

                    // For example, if plan_a_six_months is owned, only the one-month and one-year
                    // details stay. Choosing the six-month card then makes getRightSku return
                    // null.
                    if (purchases.getSku().equals(details.getSku())) {
                        iterator.remove();
                    }
                }
            }
        }

        // An empty list means the purchase button never gets a listener, so tapping it does
        // nothing apart from the toast shown here.
        if(skuDetailsList != null && skuDetailsList.size() > 0) {
            setOnCardClickListener(skuDetailsList);
        } else {
            Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "updateCardsTexts: SKU LIST EMPTY");
        }
    }

    private void setOnCardClickListener(List<SkuDetails> skuDetailsList) {
        // The listener closes over the filtered list, so owned plans can never be bought from this
        // button.
        cvBtnStartFreeTrail.setOnClickListener(v -> {

            SkuDetails lSkuDetails  = getRightSku(skuDetailsList);

            if(lSkuDetails != null) {

                // starts purchase flow
                if(isExistingProductValid(previosSkuId)) {
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(lSkuDetails)
                            .setOldSku(previosSkuId)
                            .build();

                    mBillingClient.launchBillingFlow(PremiumActivity.this, billingFlowParams);
                } else {
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(lSkuDetails)
                            .build();
                    mBillingClient.launchBillingFlow(PremiumActivity.this, billingFlowParams);
                }

            } else {
                Toast.makeText(this, "Something went wrong, try again later", Toast.LENGTH_SHORT).show();
            }

        });
    }


    /**
     * Picks the SKU that matches selectedPremiumType by a substring of its id. The whole list is
     * scanned, so if several ids match, the last one wins. It returns null when none match.
     */
    private SkuDetails getRightSku(List<SkuDetails> skuDetailsList) {
        SkuDetails lSkuDetails = null;
        for(SkuDetails skuDetails: skuDetailsList){
            Log.e(TAG, "getRightSku: Sku getSku -->>> " + skuDetails.getSku());
            Log.e(TAG, "getRightSku: Sku getPrice -->>> " + skuDetails.getPrice());
            Log.e(TAG, "getRightSku: Sku getSubscriptionPeriod -->>> " + skuDetails.getSubscriptionPeriod());
            Log.e(TAG, "getRightSku: Sku getTitle -->>> " + skuDetails.getTitle());
            Log.e(TAG, "getRightSku: Sku getDescription -->>> " + skuDetails.getDescription());
            Log.e(TAG, "getRightSku: Sku getType -->>> " + skuDetails.getType());
            Log.e(TAG, "getRightSku: selectedPremiumType -->>> " + selectedPremiumType);

            // which of the options chosen: 1 -> oneYear, 2 -> sixMonths, 3 -> oneMonth

            switch (selectedPremiumType) {
                case 1 :
                    // The substring tests mirror the plan numbers: 1 checks "one_year", 2 checks
                    // "six_months" and 3 checks "one_month".
                    if (skuDetails.getSku().contains("one_year")) {
                        lSkuDetails = skuDetails;
                        Log.e(TAG, "getRightSku: ONE_YEAR_PREFIX -->>> " + lSkuDetails.getSku() + " " + lSkuDetails.getTitle());

                    }
                    break;
                case 2 :
                    if (skuDetails.getSku().contains("six_months")) {
                        lSkuDetails = skuDetails;
                        Log.e(TAG, "getRightSku: SIX_MONTHS_PREFIX -->>> " + lSkuDetails.getSku() + " " + lSkuDetails.getTitle());

                    }
                    break;
                case 3 :
                    if (skuDetails.getSku().contains("one_month")) {
                        lSkuDetails = skuDetails;
                        Log.e(TAG, "getRightSku: ONE_MONTH_PREFIX -->>> " + lSkuDetails.getSku() + " " + lSkuDetails.getTitle());

                    }
                    break;
            }
        }

        return lSkuDetails;
    }


    /**
     * Returns true when the id contains any of the three plan fragments, and false for any other
     * id. The log tag reads the same in all branches.
     */
    private boolean isExistingProductValid(String previosSkuId) {
            if (previosSkuId.contains("one_year")) {
                Log.e(TAG, "isExistingProductValid: ONE_MONTH_PREFIX -->>> " + previosSkuId);
                return true;
            } else if (previosSkuId.contains("six_months")) {
                Log.e(TAG, "isExistingProductValid: ONE_MONTH_PREFIX -->>> " + previosSkuId);
                return true;
            } else {
                Log.e(TAG, "isExistingProductValid: ONE_MONTH_PREFIX -->>> " + previosSkuId);
                return previosSkuId.contains("one_month");
            }
    }

   /////////////////////////////////////// BILLING END


    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // The progress bar is shown again while results are handled. Every failure branch hides
        // it, and the validation path leaves that to onSuccess or onError.
        showSmallProgressBar();
        Log.e(TAG, "onPurchasesUpdated: code "  + findMatchingResultMessage(responseCode) );

        // When purchases are present, they are validated whatever the response code is. Each one
        // is sent to the presenter, and mPurchase ends up holding the last one for a retry.
        if ((purchases != null) && (purchases.size() > 0)) {
            for(Purchase purchase: purchases){
                Log.e(TAG, "onPurchasesUpdated: Purchases list: getOrderId ->> " +  purchase.getOrderId());
                Log.e(TAG, "onPurchasesUpdated: Purchases list: getOriginalJson ->> " +  purchase.getOriginalJson());
                Log.e(TAG, "onPurchasesUpdated: Purchases list: getPurchaseToken ->> " +  purchase.getPurchaseToken());
                Log.e(TAG, "onPurchasesUpdated: Purchases list: getSku ->> " +  purchase.getSku());
                Log.e(TAG, "onPurchasesUpdated: Purchases list: getPurchaseTime ->> " +  purchase.getPurchaseTime());
                mPurchase = purchase;
                mPresenter.validatePurchase(apiKey,currentCircleId,purchase.getSku(),getPackageName(),purchase.getOrderId(),
                        purchase.getPurchaseToken());
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            cancelSmallProgressBar();
            // do nothing, Transaction was canceled
        } else if( responseCode == BillingClient.BillingResponse.ERROR) {
            cancelSmallProgressBar();
            DialogsToatSnackbarsHelper.showSnackbar(getWindow().getDecorView().getRootView(),this,"Something went wrong...");
        } else if(responseCode == BillingClient.BillingResponse.DEVELOPER_ERROR) {
            cancelSmallProgressBar();
            DialogsToatSnackbarsHelper.showSnackbar(getWindow().getDecorView().getRootView(),this,"Developer error..");
        } else if(responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            cancelSmallProgressBar();
            DialogsToatSnackbarsHelper.showSnackbar(getWindow().getDecorView().getRootView(),this,"Item already owned");
        } else if(responseCode == BillingClient.BillingResponse.ITEM_UNAVAILABLE){
            cancelSmallProgressBar();
            DialogsToatSnackbarsHelper.showSnackbar(getWindow().getDecorView().getRootView(),this,"Sorry, item unavailable");
        } else {
            cancelSmallProgressBar();
            DialogsToatSnackbarsHelper.showSnackbar(getWindow().getDecorView().getRootView(),this,"Something went wrong...");
        }
    }

    @Override
    public void setPresenter(PremiuimContract.Presenter presenter) {
        // Called by the presenter to register itself. Until this happens, mPresenter is null, and
        // validation calls in onPurchasesUpdated would fail.
        mPresenter = presenter;
    }

    /**
     * Code 1 means validation came back unsuccessful. It is retried once with mPurchase, and the
     * flag is never reset, so this screen allows one retry in total. Code 0 means no network, and
     * there is no retry.
     */
    @Override
    public void onError(int errorResourceId) {
        // The progress bar is hidden before the retry. During a second validation attempt, no
        // loading indicator is shown.
        cancelSmallProgressBar();
        switch (errorResourceId) {
            // response success false
            case 1 :
                if(secondAttemptToValidate) {
                    // retry validation only once
                    secondAttemptToValidate = false;
                    // If no purchase was recorded, the retry flag is still used up but nothing is
                    // sent and no message is shown. A later code 1 error then shows the error
                    // snackbar.
                    if(mPurchase != null)
                    mPresenter.validatePurchase(
                            apiKey, currentCircleId, mPurchase.getSku(), getPackageName(),
                            mPurchase.getOrderId(),mPurchase.getPurchaseToken()

                    );
                }
                else {
                    DialogsToatSnackbarsHelper.showSneakbar(-1, PremiumActivity.this, "Error", "Something went wrong...", 0,0,0);
                    Log.e(TAG, "onError: After validating, returned null or success = false");
                }

                break;
            // no network connection
            case 0 :
                // A network failure shows an info snackbar only and keeps the retry flag
                // unchanged, so a later code 1 error can still retry once.
                DialogsToatSnackbarsHelper.showInfoSneakbar(this,"Attention!", "Check your Internet connection!",R.drawable.ic_bel_png);
                break;


        }
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onSuccess() {
        Intent lRestart = new Intent(PremiumActivity.this, MainScreenActivity.class);
        // NO_HISTORY keeps the main screen opened here out of the back stack once the user
        // navigates away from it. finish below removes this screen as well.
        lRestart.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        cancelSmallProgressBar();
        startActivity(lRestart);
        finish();
    }



}
