/*
 * Lets the user tick any number of eleven fixed report styles. A Boolean list, parallel to the
 * array of style string ids, records which styles are ticked. Tapping a row flips its flag, sends
 * the ticked names joined by semicolons to TextListener.onResult, and then redraws all rows.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.listener.TextListener;

import java.util.ArrayList;
import java.util.List;

public class ReportStyleAdapter extends RecyclerView.Adapter<ReportStyleAdapter.MyViewHolder> {
    /**
     * Array order sets both the row order and the order of names in the joined result.
     */
    private final int[] styleNames = new int[]{R.string.style_1,R.string.style_2,R.string.style_3,
            R.string.style_4,R.string.style_5,R.string.style_6,R.string.style_7,R.string.style_8,
            R.string.style_9,R.string.style_10,R.string.style_11};
    /**
     * One flag per style at the same index. The constructor fills it with false to match
     * styleNames.length, which getItemCount also uses.
     */
    private List<Boolean> selections = new ArrayList<>();
    private final Context context;
    private final TextListener listener;

    public ReportStyleAdapter(Context context,TextListener listener){
        this.listener = listener;
        this.context = context;

        for (int i=0;i<styleNames.length;i++){
            selections.add(false);
        }
    }

    @NonNull
    @Override
    public ReportStyleAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.rl_back)
        RelativeLayout rlBack;
        public MyViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    @NonNull
    public MyViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report,parent,false);
        return new ReportStyleAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportStyleAdapter.MyViewHolder holder, int position) {
        bindItem(holder,position);
    }

    public void bindItem(@NonNull ReportStyleAdapter.MyViewHolder holder,final int position) {
        holder.tvName.setText(styleNames[position]);

        // INVISIBLE keeps the tick's space, so the row layout does not shift when it is toggled.
        if(selections.get(position)){
            holder.ivSelect.setVisibility(View.VISIBLE);
        }else{
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }

        holder.rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped before joining, so onResult gets the selection after this
                // tap. notifyDataSetChanged then redraws the tick marks.
                if(selections.get(position)){
                    selections.set(position,false);
                }else{
                    selections.set(position,true);
                }

                listener.onResult(joinSelectedStyles());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Names are collected in index order, not click order. Ticking style_5 and then style_2 yields
     * the style_2 name, a semicolon, then the style_5 name. With nothing ticked the result is an
     * empty string.
     */
    private String joinSelectedStyles(){
        String styles = "";
        for (int i=0;i<selections.size();i++){
            if(selections.get(i)){
                if(TextUtils.isEmpty(styles)){
                    styles = context.getResources().getString(styleNames[i]);
                }else{
                    styles+=";"+context.getResources().getString(styleNames[i]);
                }
            }

        }

        return styles;
    }

    @Override
    public int getItemCount() {
        // The count is fixed by the style array, so the adapter has no way to add or remove rows.
        return styleNames.length;
    }
}
