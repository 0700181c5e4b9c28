/*
 * Shows the node activities from resources as a grid of text tiles and starts the matching
 * activity on a tap. onCreate builds content and title, then gives the recycler a grid manager and
 * an adapter. The adapter reads the node list once and labels tiles from the manifest; its holders
 * pass clicks to onItemClick.
 */
package com.mivorio.dev680484.app768152;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen listing the node activities as tiles; a tap opens that node.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {
    protected RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the base sets the theme before any content, and setupActivity must
        // inflate the layout before findViewById can return the recycler.
        super.onCreate(savedInstanceState);
        setupActivity();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new NodeAdapter());
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.dashboard_main);
    }

    public String[] getNodeActivities() {
        return getActivityClasses();
    }

    private Intent getNodeIntent(String node) {
        // Node names are relative, so "Gallery135340" becomes the package name, a dot, then
        // Gallery135340.
        return new Intent().setClassName(this, getPackageName() + "." + node);
    }

    @Override
    public void onItemClick(int position) {
        // Re-reads the node list; it lines up with the adapter's snapshot since both come from
        // getNodeActivities.
        ActivityLauncher.start(this, getNodeIntent(getNodeActivities()[position]));
    }

    private final class NodeAdapter extends RecyclerView.Adapter<NodeHolder> {
        private final String[] nodes = getNodeActivities();

        @Override
        public int getItemCount() {
            return nodes.length;
        }

        @Override
        public NodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NodeHolder(getLayoutInflater()
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(NodeHolder holder, int position) {
            // The tile shows the node activity's label from the manifest.
            final PackageManager packageManager = getPackageManager();
            // Falls back to the relative class name when the manifest has no such activity and the
            // lookup throws.
            CharSequence label = nodes[position];
            try {
                label = packageManager.getActivityInfo(getNodeIntent(nodes[position]).getComponent(), 0)
                        .loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
            }
            ((TextView) holder.itemView).setText(label);
        }
    }

    private final class NodeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        NodeHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            onItemClick(getAdapterPosition());
        }
    }
}
