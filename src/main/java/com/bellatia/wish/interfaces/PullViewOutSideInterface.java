/*
 * Callback an outer view receives when a pull-down has succeeded.
 */
package com.bellatia.wish.interfaces;

public interface PullViewOutSideInterface {
    void onPullDownSuccessful();
}
