/*
 * Pairs a circle's name and id with a selected flag fixed at construction. There are no setters,
 * so changing the selection means building a new object.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle;

public class CircleSelect {

    private String name;
    private int circleId;
    private boolean select;

    public CircleSelect(String name, int circleId, boolean select) {
        this.name = name;
        this.circleId = circleId;
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

    public String getName() {
        return name;
    }

    public int getCircleId() {
        return circleId;
    }
}
