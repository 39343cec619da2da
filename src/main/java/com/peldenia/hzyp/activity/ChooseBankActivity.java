/*
 * Lets the user pick a bank from a list and returns the choice to the screen that started this
 * one. A tap records the selected index in the adapter and puts the bank from the adapter's banks
 * array into the starting Intent under "bank". It then sets RESULT_OK and finishes.
 */
package com.peldenia.hzyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.adapter.ChooseBankAdapter;
import com.peldenia.hzyp.base.BaseActivity;

public class ChooseBankActivity extends BaseActivity {

    @Bind(R.id.listView)
    ListView listView;
    private ChooseBankAdapter chooseBankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank, "选择开户行");
        ButterKnife.bind(this);
        getDoingView().setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        chooseBankAdapter=new ChooseBankAdapter(this);
        listView.setAdapter(chooseBankAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedIndex is updated and the list refreshed before finish, so the adapter
                // reflects the tapped row.
                chooseBankAdapter.selectedIndex=position;
                chooseBankAdapter.notifyDataSetChanged();
                // The result reuses the Intent this screen was started with, so its original
                // extras go back alongside "bank".
                Intent it=getIntent();
                it.putExtra("bank",chooseBankAdapter.banks[position]);
                setResult(RESULT_OK,it);
                finish();
            }
        });
    }
}
