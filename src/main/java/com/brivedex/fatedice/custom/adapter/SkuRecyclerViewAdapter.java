/*
 * Binds a list of purchasable SKU entries to card views in a RecyclerView. Each holder's card is
 * inflated from the shopping card layout. On bind, the card gets the entry's title, its
 * description and a buy label that joins a localized word with the price. Both card buttons pass
 * the bound SkuDetails to the callback set through setSkuButtonsCallback, and clicks do nothing
 * until one is set. The list is held by reference, so its size and order drive item count and
 * positions.
 */
package com.brivedex.fatedice.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivedex.fatedice.R;
import com.brivedex.fatedice.arquiteture.CardSkuButtonsClickCallback;
import com.brivedex.fatedice.billing.SkuDetails;
import com.brivedex.fatedice.custom.holder.SkuDetailViewHolder;

import java.util.List;

public class SkuRecyclerViewAdapter extends RecyclerView.Adapter<SkuDetailViewHolder> {
    private List<SkuDetails> mSkuList;
    private Context mContext;
    private CardSkuButtonsClickCallback skuButtonsCallback;

    public SkuRecyclerViewAdapter(Context context, List<SkuDetails> data) {
        mSkuList = data;
        mContext = context;
    }
    @Override
    public SkuDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_sku_shopping, parent, false);

        SkuDetailViewHolder vh = new SkuDetailViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(SkuDetailViewHolder skuHolder, int position) {
        final SkuDetails sku = mSkuList.get(position);
        // Strips the app-name suffix from the store title, e.g. "Gold Dice (Fate Dice)" becomes
        // "Gold Dice " with the trailing space kept.
        skuHolder.tvTitle.setText(sku.getTitle().replace("(Fate Dice)", ""));
        skuHolder.tvDescription.setText(sku.getDescription());
        skuHolder.btnBuy.setText(mContext.getString(R.string.text_buy) + " " + sku.getPrice());

        // Listeners are set again on every bind, so a recycled holder reports the SKU at its
        // current position.
        skuHolder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(skuButtonsCallback!=null){
                    skuButtonsCallback.OnBuyListener(sku);
                }
            }
        });
        skuHolder.btnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(skuButtonsCallback!=null){
                    skuButtonsCallback.OnSupportListener(sku);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSkuList.size();
    }
    public void setSkuButtonsCallback(CardSkuButtonsClickCallback skuButtonsCallback){
        this.skuButtonsCallback=skuButtonsCallback;
    }
}
