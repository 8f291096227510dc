// Stand-in for IRecyclerView (com.aspsine.irecyclerview.OnLoadMoreListener), which no registry serves.
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
