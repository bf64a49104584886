/*
 * Two callbacks: a spam report with a reason string, and an animation end with an int id.
 */
package com.bellenix.mallshow.interfaces;

public interface OnActionListener {

	void onReportSpam(String reason);

	void onAnimationEnd(int id);

}
