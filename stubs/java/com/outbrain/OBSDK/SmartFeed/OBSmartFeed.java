/*
 * Plain stand-in for the Outbrain smart feed (see ../Outbrain.java): with no recommendation service,
 * start() loads nothing and the feed adds no rows to the list it shares.
 */
package com.outbrain.OBSDK.SmartFeed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class OBSmartFeed {
  public OBSmartFeed(String url, String widgetId, RecyclerView recyclerView, OBSmartFeedListener listener) {
  }

  public void start() {
  }

  /** Rows below originalSize belong to the list's own adapter; the feed has none past them. */
  public int getItemViewType(int position, int originalSize) {
    return 0;
  }

  /** No feed row is ever created: the caller falls back to its own holder. */
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return null;
  }

  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int originalSize) {
  }

  public int getSmartFeedItemCount() {
    return 0;
  }
}
