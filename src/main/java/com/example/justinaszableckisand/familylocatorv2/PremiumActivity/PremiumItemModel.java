/*
 * Immutable holder of two ints and two strings: the constructor sets each field once and only
 * getters follow, so an item cannot change after it is built.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity;

public class PremiumItemModel {

    private int image;
    private int icon;
    private String title;
    private String subtitle;

    public PremiumItemModel(int image, int icon, String title, String subtitle) {
        this.image = image;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    public int getImage() {
        return image;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
