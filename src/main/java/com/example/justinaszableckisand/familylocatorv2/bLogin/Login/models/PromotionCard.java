/*
 * Holds what one promotion card shows: image, icon and color as ints, the title, description and
 * button text, and an int type. The constructor sets all seven values and there are no setters, so
 * a card never changes after it is built. No field carries a Gson annotation, so cards are built
 * in code rather than parsed.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models;

public class PromotionCard {

    private int image;
    private int icon;
    private String title;
    private String description;
    private String buttonText;
    private int color;
    private int type;

    public PromotionCard(int image, int icon, String title, String description, String buttonText,
                         int color, int type) {
        this.image = image;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.color = color;
        this.type = type;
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

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getColor() {
        return color;
    }

    public int getType() {
        return type;
    }
}
