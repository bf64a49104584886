/*
 * Shows the contact screen: onCreateView inflates its layout, then onActivityCreated fills the tip
 * text view with the localized "CONTACT_US_TIP" string, which happens only while the fragment's
 * view exists.
 */
package com.bellatia.wish.ui.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.R;

public class ContactFragment extends Fragment {

	public String className = this.getClass().getSimpleName();
	boolean shown = false;

	private void showContactTip() {
		// Runs after onCreateView, so the view is normally present; without it the tip is silently
		// left unset.
		if (getView() != null) {
			TextView tipText = (TextView) getView().findViewById(R.id.fragment_contact_text_contact);
			tipText.setText(LocalizedStrings.getText("CONTACT_US_TIP"));
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showContactTip();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false for attachToRoot leaves attaching the view to the fragment manager; the
		// container only supplies layout params.
		return inflater.inflate(R.layout.fragment_contact, container, false);
	}
}
