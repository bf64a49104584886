/*
 * A vertical layout that puts a small label first and shows it only while its EditText child holds
 * text. The label is built in the constructor. When the EditText is added, through this addView or
 * any ViewGroup overload that ends in it, the label takes the field's hint text and hint colours.
 * A TextWatcher then keeps the label's visibility in step with each edit.
 */
package com.bellatia.wish.widgets.floatlabelededittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps the EditText declared inside it: once the field has text, its hint moves to a small label
 * above the field, so the user still sees what the field is for.
 */
public class FloatLabeledEditText extends LinearLayout {

    private final TextView label;

    public FloatLabeledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // INVISIBLE rather than GONE keeps the label's space reserved, so the field does not jump
        // down when the label appears.
        label.setVisibility(View.INVISIBLE);
        // Index -1 appends, and since this runs in the constructor, the label comes before every
        // child the layout declares.
        super.addView(label, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only an EditText is hooked up; with several, the label shows the hint of the last one
        // added while every one of them still switches its visibility.
        if (child instanceof EditText) {
            final EditText editText = (EditText) child;
            label.setText(editText.getHint());
            label.setTextColor(editText.getHintTextColors());
            // Text already in the field counts at once, since the watcher hears only of later
            // changes.
            updateLabel(editText.getText());
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateLabel(s);
                }
            });
        }
    }

    private void updateLabel(CharSequence text) {
        label.setVisibility(text == null || text.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
