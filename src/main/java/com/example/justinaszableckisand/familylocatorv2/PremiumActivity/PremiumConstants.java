package com.example.justinaszableckisand.familylocatorv2.PremiumActivity;

/**
 * Subscription product ids offered on the premium screen.
 */
public class PremiumConstants {

    public static final String[] mSkuArray = {"plan_a_one_month", "plan_a_six_months", "plan_a_one_year"};
}
