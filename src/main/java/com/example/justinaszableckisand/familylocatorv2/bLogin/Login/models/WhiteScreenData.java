/*
 * Holds the content of one white screen: an icon type, a button method, and the title, subtitle
 * and button texts. The constructor sets all five and there are no setters. What each int selects
 * is decided by the code that reads them.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models;

public class WhiteScreenData {

    private int iconType;
    private int buttonMethod;
    private String title;
    private String subtitle;
    private String buttonTitle;

    public WhiteScreenData(int iconType, int buttonMethod, String title, String subtitle, String buttonTitle) {
        this.iconType = iconType;
        this.buttonMethod = buttonMethod;
        this.title = title;
        this.subtitle = subtitle;
        this.buttonTitle = buttonTitle;
    }

    public int getIconType() {
        return iconType;
    }

    public int getButtonMethod() {
        return buttonMethod;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }
}
