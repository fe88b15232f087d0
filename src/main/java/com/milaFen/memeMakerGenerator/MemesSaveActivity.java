/*
 * Reads the directory from Utils.getDirectoryExternalPath once, in onCreate, keeps its .jpg files
 * as Meme objects and shows them in a three-column grid. Each file is decoded when its cell is
 * bound. The list is never refreshed while the activity lives, so memes saved later appear only
 * when the activity is created again.
 */
package com.milaFen.memeMakerGenerator;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milaFen.memeMakerGenerator.lib.Utils;
import com.milaFen.memeMakerGenerator.model.Meme;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the memes saved as JPEGs in the app's Pictures folder; empty while that folder is
 * missing.
 */
public class MemesSaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);

        final ArrayList<Meme> memes = new ArrayList<>();
        // listFiles returns null when the directory is missing or cannot be read. The null check
        // then leaves the list empty, and so does the grid. listFiles promises no order, so the
        // grid follows whatever order the file system gives.
        File[] files = Utils.getDirectoryExternalPath(this).listFiles();
        if (files != null) {
            for (File file : files) {
                // Lower-casing the name lets "A.JPG" match, but ".jpeg" files are not listed.
                if (file.getName().toLowerCase().endsWith(".jpg")) {
                    memes.add(new Meme(file));
                }
            }
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // An empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_meme, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ImageView image = holder.itemView.findViewById(R.id.image);
                // Decodes the full file at full size on every bind. decodeFile returns null for a
                // file it cannot read, and setImageBitmap(null) then leaves the cell blank.
                image.setImageBitmap(BitmapFactory.decodeFile(memes.get(position).getFile().getAbsolutePath()));
            }

            @Override
            public int getItemCount() {
                return memes.size();
            }
        });
    }
}
