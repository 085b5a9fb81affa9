package com.example.justinaszableckisand.familylocatorv2.InviteCode;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView;

/**
 * Pairs the invite code fragment with its presenter.
 */
public interface InviteCodeFragmentContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
