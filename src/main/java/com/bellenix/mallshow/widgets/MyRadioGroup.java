package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose options may sit inside layouts of their own (an option with a fill-in box
 * beside its button): one checked button among all that are added, at any depth, as a RadioGroup
 * keeps among its direct children.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnOptionCheckedListener {
        /** checkedId is the checked button's id, -1 when none is checked. */
        void onOptionChecked(MyRadioGroup group, int checkedId);
    }

    private OnOptionCheckedListener listener;
    private boolean checking;

    private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked && !checking) {
                check(button.getId());
            }
        }
    };

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        listenToButtons(child);
    }

    private void listenToButtons(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(buttonListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listenToButtons(group.getChildAt(i));
            }
        }
    }

    /** Checks the button of this id and unchecks the others; -1 unchecks all. */
    public void check(int id) {
        checking = true;
        setChecked(this, id);
        checking = false;
        if (listener != null) {
            listener.onOptionChecked(this, id);
        }
    }

    private void setChecked(View view, int id) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(view.getId() == id);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setChecked(group.getChildAt(i), id);
            }
        }
    }

    public void clearCheck() {
        check(-1);
    }

    public void setOnCheckedChangeListener(OnOptionCheckedListener listener) {
        this.listener = listener;
    }
}
