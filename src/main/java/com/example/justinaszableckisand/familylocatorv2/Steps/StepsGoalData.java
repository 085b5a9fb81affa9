/*
 * Gson model of the steps goal payload: the goal, a map of step counts, and the last winner with
 * their steps. Absent keys leave stepsGoal at 0 and the other fields null.
 */
package com.example.justinaszableckisand.familylocatorv2.Steps;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class StepsGoalData {

    @SerializedName("steps_goal")
    @Expose
    private long stepsGoal;
    /**
     * Gson parses each JSON key into an Integer, so {"7":1200} gives key 7 with value 1200.
     */
    @SerializedName("users_steps")
    @Expose
    private HashMap<Integer, Integer> usersSteps;
    @SerializedName("last_winner")
    @Expose
    private User lastWinner;
    @SerializedName("last_winner_steps")
    @Expose
    private Integer lastWinnerSteps;

    public long getStepsGoal() {
        return stepsGoal;
    }

    public HashMap<Integer, Integer> getUsersSteps() {
        return usersSteps;
    }

    public User getLastWinner() {
        return lastWinner;
    }

    public Integer getLastWinnerSteps() {
        return lastWinnerSteps;
    }
}
