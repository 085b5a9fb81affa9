/*
 * Holds a title together with a Class object; both can be set through the two-argument constructor
 * or through the setters after using the empty constructor.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings;

public class ButtonSelf {
    private String title;
    private Class mClass;

    public ButtonSelf() {
    }

    public ButtonSelf(String title, Class aClass) {
        mClass = aClass;
        this.title = title;
    }

    public Class getClassSelf() {
        return mClass;
    }

    public void setClass(Class aClass) {
        mClass = aClass;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
