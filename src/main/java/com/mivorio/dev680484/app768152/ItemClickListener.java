/*
 * Callback taking the adapter position of a tapped item, as MivorioRecyclerActivity uses it.
 */
package com.mivorio.dev680484.app768152;

public interface ItemClickListener {
    void onItemClick(int position);
}
