/*
 * Lists school names as text rows and reports the tapped name through TextListener.onResult. Each
 * bind writes the school name into tvName and sets a click handler that reads the text back from
 * the view. The listener therefore gets the displayed string, not the bean.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.bean.SchoolListBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.TextListener;

import java.util.List;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.MyViewHolder> {

    private List<SchoolListBean.ResultBean> schools;
    private TextListener listener;

    public TextAdapter(List<SchoolListBean.ResultBean> schools, TextListener listener) {
        this.listener = listener;
        this.schools = schools;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        holder.tvName.setText(schools.get(position).getSchool_name());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading holder.tvName at click time gives the name currently bound to this
                // holder, so a recycled row never reports a stale name.
                listener.onResult(holder.tvName.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the school list exactly; an empty list shows no rows.
        return schools.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
