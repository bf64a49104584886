/*
 * Contract for a component that can show and hide a loading dialog.
 */
package com.bellatia.wish.interfaces;

public interface LoadingDialogInterface {

	public void showLoadingDialog();

	public void hideLoadingDialog();

}
