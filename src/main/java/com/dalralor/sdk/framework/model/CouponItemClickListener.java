/*
 * Click handler for one coupon row: it toggles that row's check image through the holder, then
 * passes the coupon at its fixed position to the adapter's listener, which must already be set.
 */
package com.dalralor.sdk.framework.model;

import android.view.View;

class CouponItemClickListener implements View.OnClickListener {

    final CouponListAdapter adapter;
    final CouponListAdapter.CouponClickHolder holder;
    final int position;

    CouponItemClickListener(CouponListAdapter adapter, CouponListAdapter.CouponClickHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        holder.setClickState(holder.itemClickedImage);
        adapter.getItemClicked().onClicked(adapter.getList().get(position), position);
    }

}
