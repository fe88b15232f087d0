/*
 * Each cell shows the image of one MemeCategory's drawable id and starts EditMemeActivity with
 * that id when tapped. The adapter keeps the caller's list by reference rather than copying it, so
 * later changes appear only after the caller notifies the adapter.
 */
package com.milaFen.memeMakerGenerator.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milaFen.memeMakerGenerator.EditMemeActivity;
import com.milaFen.memeMakerGenerator.R;
import com.milaFen.memeMakerGenerator.model.MemeCategory;

import java.util.ArrayList;

/**
 * Grid of templates; a tap opens the editor with the template's drawable id as the "id" extra.
 */
public class MemesCategoryAdapter extends RecyclerView.Adapter<MemesCategoryAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<MemeCategory> mList;

    public MemesCategoryAdapter(Context context, ArrayList<MemeCategory> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with mContext rather than the parent's context. mContext should be an Activity,
        // because the click below calls startActivity without FLAG_ACTIVITY_NEW_TASK.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_meme, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Kept final so the listener captures this position's id. A recycled holder gets a fresh
        // listener on its next bind, so a tap never opens a stale template.
        final int id = mList.get(position).getId();
        holder.image.setImageResource(id);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditMemeActivity.class);
                intent.putExtra("id", id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the ImageView so that binding does not search the view tree each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
