/*
 * Click handler for one payment-way row: it moves the single check image to that row through the
 * holder and passes the item at its fixed position to the adapter's listener.
 */
package com.dalralor.sdk.framework.model;

import android.view.View;

class PlayItemClickListener implements View.OnClickListener {

    final PlayListAdapter adapter;
    final PlayListAdapter.PlayClickHolder holder;
    final int position;

    PlayItemClickListener(PlayListAdapter adapter, PlayListAdapter.PlayClickHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        holder.setClickState(holder.itemClickedImage);
        adapter.getItemClicked().onClicked(adapter.getList().get(position));
    }

}
