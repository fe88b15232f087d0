/*
 * Builds the grid for the remaining meme category. onCreateView inflates the shared list layout
 * and calls init(), which configures a three-column vertical staggered grid and then loads the
 * memes_other resource array. Each resource id in that array becomes a MemeCategory, in array
 * order, and the adapter is told about the inserted range.
 */
package com.milaFen.memeMakerGenerator.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milaFen.memeMakerGenerator.R;
import com.milaFen.memeMakerGenerator.adapter.MemesCategoryAdapter;
import com.milaFen.memeMakerGenerator.model.MemeCategory;

import java.util.ArrayList;

public class OthersFragment extends Fragment {
    private static final String TAG = "OthersFragment";
    public View rootView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    public MemesCategoryAdapter adapter;
    public ArrayList<MemeCategory> list;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host to route options-menu callbacks to this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in a field because init() reads it to find recycler_view.
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        init();
        return rootView;
    }

    public void init() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

        ArrayList<MemeCategory> list = new ArrayList<>();
        MemesCategoryAdapter adapter = new MemesCategoryAdapter(getActivity(), list);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // Selects the memes_other array; this reference is the only line that differs from the
        // other category fragments.
        TypedArray memes = getResources().obtainTypedArray(R.array.memes_other);
        ArrayList<MemeCategory> newItems = new ArrayList<>();

        for (int x = 0; x < memes.length(); x++)
        {
            // An entry that is not a resource reference gives -1 as its id.
            newItems.add(new MemeCategory(memes.getResourceId(x, -1)));

        }

        // Captures the pre-append size, so that positions curSize through curSize +
        // newItems.size() - 1 are reported as inserted.
        int curSize = adapter.getItemCount();

        list.addAll(newItems);
        adapter.notifyItemRangeInserted(curSize,newItems.size());
        adapter.notifyDataSetChanged();
    }
}
