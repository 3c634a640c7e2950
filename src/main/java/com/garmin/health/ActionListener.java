/*
 * Callback contract that receives a single Action through onAction.
 */
package com.garmin.health;

public interface ActionListener {
    public void onAction(Action action);
}         // end ActionListener
