/*
 * Holds the four views of one SKU card, looked up once by id when the holder is built, so the
 * adapter can set text and listeners on bind without searching the layout again.
 */
package com.brivedex.fatedice.custom.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivedex.fatedice.R;

public class SkuDetailViewHolder extends RecyclerView.ViewHolder {
    public TextView tvTitle, tvDescription;
    public Button btnBuy, btnSupport;

    public SkuDetailViewHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.card_sku_tv_title);
        tvDescription = (TextView) itemView.findViewById(R.id.card_sku_tv_description);
        btnBuy = (Button) itemView.findViewById(R.id.card_sku_btn_buy);
        btnSupport = (Button) itemView.findViewById(R.id.card_sku_btn_support);
    }
}
