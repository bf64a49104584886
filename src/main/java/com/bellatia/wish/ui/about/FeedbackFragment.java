/*
 * Collects user feedback and posts it to the server. onActivityCreated binds the submit button. A
 * click logs an analytics event, answers empty text with a prompt dialog, and otherwise asks for
 * confirmation. Only on confirm does submitFeedback send the text under the "suggestion" key to
 * "user/suggestion". Success closes the hosting activity after a toast, and failure shows the
 * error message in a dialog.
 */
package com.bellatia.wish.ui.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.R;

import java.util.HashMap;
import java.util.Map;

public class FeedbackFragment extends Fragment {

	public String className = this.getClass().getSimpleName();
	private EditText feedbackText;

	/**
	 * Called from onActivityCreated after the layout is inflated; if there is no view, nothing is
	 * bound and the button does nothing.
	 */
	private void bindSubmitButton() {
		if (getView() != null) {
			feedbackText = (EditText) getView().findViewById(R.id.fragment_feedback_text_feedback);
			Button submitButton = (Button) getView().findViewById(R.id.fragment_feedback_button_feedback);
			submitButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Analytics.onEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_MAKE_SUGGESTION);
					// The text is read at click time and captured as final, so the confirm
					// callback submits exactly the value that was checked here.
					final String feedback = feedbackText.getText().toString();
					// Only a zero-length string is rejected; text made only of spaces, such as "
					// ", passes and is sent.
					if (TextUtils.isEmpty(feedback)) {
						DialogHelper.showDialog(getActivity(), null, "提示", "请输入反馈意见", null);
					}
					else {
						DialogHelper.showConfirmDialog(getActivity(),
								new DialogHelper.ConfirmListener() {
									@Override
									public void onConfirm(DialogInterface dialog) {
										submitFeedback(feedback);
									}

									@Override
									public void onCancel(DialogInterface dialog) {
									}
						}, "确认提交?", "您确认要提交反馈么?", "确认", "取消");
					}
				}
			});
		}
	}
	
	/**
	 * Builds a one-entry parameter map and hands the request to ApiClient; the callback decides
	 * between a toast plus close and an error dialog.
	 */
	private void submitFeedback(String feedback) {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("suggestion", feedback);
		ApiClient.request(getActivity(), false, "user/suggestion", true, paramMap,
				new ApiClient.ApiCallback() {
					@Override
					public void successfullyCallback(ResponseObject response) {
						DialogHelper.hideLoading();
						Toast.makeText(getActivity(), "提交成功, 感谢您的反馈!", Toast.LENGTH_SHORT).show();
						// Finishing the activity closes the whole feedback screen once the server
						// accepts the text.
						getActivity().finish();
					}
					
					@Override
					public void errorCallback(String errorMessage) {
						DialogHelper.hideLoading();
						// Shows the message passed to errorCallback as is, leaving the screen open
						// so the user can retry.
						DialogHelper.showDialog(getActivity(), null, "提示", errorMessage, null);
					}
				});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindSubmitButton();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_feedback, container, false);
	}
}
