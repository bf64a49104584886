/*
 * Contract for a component that processes an incoming Android Intent.
 */
package com.bellatia.wish.interfaces;

import android.content.Intent;

public interface NotificationHandleInterface {

	public void handleIntent(Intent intent);

}
