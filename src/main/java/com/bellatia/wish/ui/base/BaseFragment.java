/*
 * Gives fragments a shared base with four jobs: reading typed extras from arguments, host intent
 * extras or saved state; posting runnables to a per-instance handler; showing one reusable tip
 * toast; and passing loading-dialog calls on to a BaseActivity host. The lifecycle overrides copy
 * the host context, saved-state bundle, inflater and visibility hint into fields that these
 * helpers read. A helper that depends on one of those fields works only after the matching
 * callback has run.
 */
package com.bellatia.wish.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.wish.R;
import com.bellatia.wish.interfaces.LoadingDialogInterface;

import java.io.Serializable;

public class BaseFragment extends Fragment implements LoadingDialogInterface {

	private static  Handler mainHandler=new Handler();


	private static  TextView dialogText;
	private static  ImageView dialogIcon;

	private static  Toast tipToast;

	protected Handler handler=new Handler();

	protected Context hostContext;

	protected Bundle savedState;
	protected LayoutInflater inflater;

	protected boolean userVisible;
	/**
	 * Cancels the shared toast. showTip schedules it so a tip is cut off after 700 or 1000 ms
	 * instead of running the toast's own short duration.
	 */
	private static Runnable hideToastTask=new Runnable() {
		@Override
		public void run() {
			if(null != tipToast){
				tipToast.cancel();
			}
		}
	};

	/**
	 * Inflates a fresh tip layout on every call, fills in its icon and text, then swaps it onto
	 * the single shared toast. With success true and null text, the fixed accept text is shown.
	 * With failure and null text, whatever text the layout itself holds stays. The static view
	 * fields always point at the most recently inflated layout.
	 */
	public static void showTip(Context context, boolean success, String text) {
		View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_tip_common, null);
		dialogIcon = (ImageView) layout.findViewById(R.id.dialog_tip_common_right_image);
		dialogText = (TextView) layout.findViewById(R.id.dialog_tip_common_right_text);
		if (success) {
			dialogIcon.setImageResource(R.drawable.icon_action_accept);
			dialogText.setText("正确");
		} else {
			dialogIcon.setImageResource(R.drawable.icon_action_cancel);
		}

		if (text != null) {
			dialogText.setText(text);
		}

		// Clearing any pending hide before reposting restarts the timer, so a second tip shown
		// within 700 ms is not cancelled by the first tip's hide task.
		mainHandler.removeCallbacks(hideToastTask);

		// One toast is reused and only its view is swapped; it keeps the application context.
		if (tipToast != null) {
			tipToast.setView(layout);
		} else {
			tipToast = new Toast(context.getApplicationContext());
			tipToast.setGravity(Gravity.CENTER, 0, 0);
			tipToast.setDuration(Toast.LENGTH_SHORT);
			tipToast.setView(layout);
		}

		if (success) {
			mainHandler.postDelayed(hideToastTask, 700);
		} else {
			mainHandler.postDelayed(hideToastTask, 1000);
		}

		tipToast.show();
	}
	/**
	 * Looks in the arguments first, or in the host intent's extras when there are none, and then
	 * in savedState. A saved value that passes key.isInstanceOf therefore wins over the argument
	 * value. A value of the wrong type is ignored, and a null key gives null.
	 */
	private Object getExtraValue(ExtraKey key) {
		Object result = null;
		if (null == key) {
			return result;
		}
		Bundle bundle = getArguments();
		if (bundle == null && getActivity() != null) {
			// A fragment that a layout declares has no arguments: it reads its host's extras.
			bundle = getActivity().getIntent().getExtras();
		}
		if (bundle != null &&
				bundle.containsKey(key.getName()) && key.isInstanceOf(bundle.getSerializable(key.getName()))) {
			result = bundle.getSerializable(key.getName());
		}

		if (null != savedState &&
				savedState.containsKey(key.getName()) && key.isInstanceOf(savedState.getSerializable(key.getName()))) {
			result = savedState.getSerializable(key.getName());
		}

		return result;
	}

	public void post (Runnable runnable) {
		handler.post(runnable);
	}

	public void postDelayedTask(Runnable task, long delay) {
		handler.postDelayed(task, delay);
	}

	public boolean hasExtra(ExtraKey key) {
		return getExtraValue(key) != null;
	}

	public boolean hasArgValue(ExtraKey key) {
		return hasExtra(key);
	}

	public Object getArgValue(ExtraKey key) {
		return getExtraValue(key);
	}

	public boolean hasArgument(ExtraKey key) {
		return hasExtra(key);
	}

	public Object getArgument(ExtraKey key) {
		return getExtraValue(key);
	}

	public void postTask(Runnable runnable) {
		post(runnable);
	}

	public void postToMainThread(Runnable runnable) {
		post(runnable);
	}

	public void postRunnable(Runnable runnable) {
		post(runnable);
	}

	public boolean hasArgValue(String key) {
		return getArgValue(key)!=null;
	}

	/**
	 * The precedence is the reverse of getExtraValue: savedState is read first, and the arguments
	 * only when it has nothing. This version has no host-intent fallback and no type check.
	 */
	public Serializable getArgValue(String key){
		Serializable result=null;
		if(savedState!=null&&savedState.containsKey(key)){
			result=savedState.getSerializable(key);
		}
		Bundle bundle = getArguments();
		if(result==null&&bundle!=null&&bundle.containsKey(key)){
			result=bundle.getSerializable(key);
		}

		return result;
	}


	/**
	 * The cast is unchecked, so asking for the wrong T fails with ClassCastException at the
	 * caller's assignment, not here.
	 */
	public <T> T getExtra(ExtraKey key) {
		return getExtraValue(key) == null ? null : (T)getExtraValue(key);
	}


	/**
	 * Relies on hostContext, which is set in onAttach. Before attach it is null, and showTip
	 * throws NullPointerException on context.getApplicationContext().
	 */
	public void showTip(String tip, boolean success) {
		showTip(hostContext, success, tip);
	}

	public void showToast(String tip, boolean success) {
		showTip(tip, success);
	}

	/**
	 * Does nothing unless the host is a BaseActivity.
	 */
	@Override
	public void hideLoadingDialog() {
		FragmentActivity activity = getActivity();
		if (activity != null && activity instanceof BaseActivity) {
			((BaseActivity) activity).hideLoadingDialog();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hostContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedState = savedInstanceState;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// From this point on, getExtraValue and getArgValue read the outgoing bundle.
		this.savedState = outState;
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.userVisible = getUserVisibleHint();
	}

	@Override
	public void showLoadingDialog() {
		FragmentActivity activity = getActivity();
		if (activity != null && activity instanceof BaseActivity) {
			((BaseActivity) activity).showLoadingDialog();
		}
	}


	/**
	 * Throws RuntimeException when the fragment is detached too, because a null activity fails the
	 * instanceof test.
	 */
	protected BaseActivity getBaseActivity() {
		if (!(getActivity() instanceof BaseActivity)) {
			throw new RuntimeException("Must be BaseActivity");
		}
		return (BaseActivity)getActivity();
	}
}
