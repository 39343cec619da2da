/*
 * Lists questions by title only; each row shows the title of the bean at its position. Owners fill
 * data and call notifyDataSetChanged. getItem returns the whole bean, so a click handler can read
 * more than the title from it.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.bean.QuestionListBean;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题
 */
public class QuestionAdapter extends BaseAdapter {

    public List<QuestionListBean> data = new ArrayList<>();
    private Context mContext;

    public QuestionAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question, null);
        }
        TextView tv_question_title = ViewHolder.get(convertView, R.id.tv_question_title);
        // Only the title is shown; any other fields of the bean are left for whoever handles the
        // click.
        tv_question_title.setText(data.get(position).getTitle());
        return convertView;
    }

}
