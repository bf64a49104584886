/*
 * Opens a two-option single-choice sex dialog for RegisterActivity and writes the confirmed option
 * into its sexEditText; cancelling changes nothing.
 */
package com.bellenix.mallshow.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class SexPickerListener implements View.OnClickListener
	{
		 /**
		  * Persists across openings of the dialog, and the dialog shows it as the checked item,
		  * so confirming without tapping keeps the visibly checked choice.
		  */
		 int selected;
		final RegisterActivity activity;
		
		 SexPickerListener(RegisterActivity registerActivity)
		{
			activity=registerActivity;
			selected=0;
		}
		@Override
		public void onClick(View v) {
			System.out.println("sexEditText");
			AlertDialog.Builder dialog=new AlertDialog.Builder(activity);
			dialog.setTitle("选择性别");
			final String[] items=	{"男","女"};
			dialog.setSingleChoiceItems(items,selected, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped item index; only non-negative values are recorded.
					if(which>=0)
					{
						selected=which;
					}
					
				}
			});
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Writes whichever option is checked when OK is pressed, which may be one kept
					// from an earlier opening.
					activity.sexEditText.setText(items[selected]);
					
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.show();
			
		}
	}
