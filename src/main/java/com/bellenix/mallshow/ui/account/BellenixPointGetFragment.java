/*
 * Shows the wallet's earn tab and wires its one button to open QuestionnairesActivity; the tab
 * holds no state and loads nothing.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.questionnaires.QuestionnairesActivity;

/**
 * The wallet's earn tab: coins come from answering questionnaires, which its button opens.
 */
public class BellenixPointGetFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imallpoints_get, container, false);
        view.findViewById(R.id.fragment_imallpoints_get_button_questionnaires).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the host activity, so the questionnaire list opens as its own
                // screen above the wallet.
                startActivity(new Intent(getActivity(), QuestionnairesActivity.class));
            }
        });
        return view;
    }
}
