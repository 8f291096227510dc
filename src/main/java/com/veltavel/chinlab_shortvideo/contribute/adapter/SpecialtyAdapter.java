/*
 * Shows specialties as toggle buttons and keeps a shared selected list in step with taps. Bind
 * marks a button selected when its text is in selected. A tap removes or adds that text, passes
 * the same list to StringListListener, and redraws all rows so every button's state is recomputed
 * from the list.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.listener.StringListListener;

import java.util.List;

public class SpecialtyAdapter extends RecyclerView.Adapter<SpecialtyAdapter.MyViewHolder> {

    private StringListListener listener;
    private List<String> specialties;
    /**
     * Held by reference and changed in place, so the caller's list and the listener's argument are
     * the same object.
     */
    private List<String> selected;

    public SpecialtyAdapter(List<String> specialties, List<String> selected, StringListListener listener) {
        this.specialties = specialties;
        this.selected = selected;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.specialty_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final String specialty = specialties.get(position);
        holder.btn.setText(specialty);
        // Selection is matched by string equality, so two identical specialty strings share one
        // state.
        if (selected.contains(specialty)) {
            holder.btn.setSelected(true);
        } else {
            holder.btn.setSelected(false);
        }
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state set during bind decides whether this tap removes or adds the
                // specialty.
                if (holder.btn.isSelected()) {
                    // indexOf finds only the first matching entry, so only one copy is removed.
                    int index = selected.indexOf(specialty);
                    if (selected.size() > 0)
                        selected.remove(index);
                } else {
                    selected.add(specialty);
                }
                listener.onSelectionChanged(selected);
                // A full redraw rather than a single-item change, so the toggled button picks up
                // its new state from selected.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return specialties.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn)
        Button btn;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
