package com.example.justinaszableckisand.familylocatorv2.aaBase;

/**
 * Common view side of every screen contract. The presenter hands itself over through setPresenter.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    /**
     * A numeric error code; each view decides what its codes mean.
     */
    void onError(int errorResourceId);

    void onError(String errorMessage);
}
