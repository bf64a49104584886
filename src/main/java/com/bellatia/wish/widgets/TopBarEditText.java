/*
 * A TopBar variant built from the top_bar_edit_text layout, with the same field set as
 * TopBarEditStickers. initViews attaches the inflated root, fills every shared TopBar field, and
 * looks up doneText and cancelText.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarEditText extends TopBar {
    public TopBarEditText(Context context) {
        this(context, null);
    }

    public TopBarEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called after super returns, so TopBar's own setup is complete before any field is
        // filled.
        initViews();
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent means full width and content height come from the params built below, not
        // from the layout file.
        rootView = inflater.inflate(R.layout.top_bar_edit_text, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
        statusBar = rootView.findViewById(R.id.status_bar);
        topLine = rootView.findViewById(R.id.top_bar_line);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
        titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
        leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
        rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
        titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
        // These lookups yield null when the layout has no such id.
        doneText = (TextView) rootView.findViewById(R.id.top_bar_done_text);
        cancelText = (TextView) rootView.findViewById(R.id.top_bar_cancel_text);
    }

    public TextView doneText;
    public TextView cancelText;
}
