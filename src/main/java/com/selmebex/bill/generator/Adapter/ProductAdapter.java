/*
 * Shows the products on the bill being built. Each row lists the name, the price times the
 * quantity and the line amount, plus a remove button. Pressing remove passes the row's current
 * adapter position to a ClickListener, and the list itself is changed only by that listener's
 * owner.
 */
package com.selmebex.bill.generator.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmebex.bill.generator.Interface.ClickListener;
import com.selmebex.bill.generator.Model.Product;
import com.selmebex.bill.generator.R;

import java.util.List;

/**
 * Adapter for Product
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

    private List<Product> lstProducts;
    private final ClickListener listener;
    private Context mContext;

    public ProductAdapter(Context mContext,List<Product> lstProducts, ClickListener listener) {
        this.lstProducts = lstProducts;
        this.listener = listener;
        this.mContext = mContext;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product, parent, false);

        return new MyViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Product obj = lstProducts.get(position);
        holder.txtname.setText(obj.getName());
        // Displays the factors as text, e.g. price 25 and quantity 2 show as "25.0 * 2.0".
        holder.txtpriceandquantity.setText(Float.toString(obj.getPrice()) + " * " + Float.toString(obj.getQuantity()));

        // The amount is float price times quantity with no rounding, so 25 × 2 shows "Rs.50.0".
        float amount = obj.getPrice() * obj.getQuantity();
        holder.txtamount.setText("Rs." +  Float.toString(amount));

    }

    @Override
    public int getItemCount() {
        return lstProducts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtname;
        public TextView txtpriceandquantity;
        public TextView txtamount;
        public ImageButton btnremove;

        /**
         * The remove button is the only view given a click handler, so taps elsewhere on the row
         * do nothing here.
         */
        public MyViewHolder(View view, ClickListener listener) {
            super(view);
            txtname =  view.findViewById(R.id.txtname);
            txtpriceandquantity =  view.findViewById(R.id.txtpriceandquantity);
            txtamount =  view.findViewById(R.id.txtamount);

            Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(),  "fonts/SourceSansPro-Regular.ttf");
            Typeface custom_font_bold = Typeface.createFromAsset(mContext.getAssets(),  "fonts/SourceSansPro-Semibold.ttf");

            // The price-and-quantity text is given no typeface here and keeps the layout's own.
            txtname.setTypeface(custom_font_bold);
            txtamount.setTypeface(custom_font_bold);

            btnremove = view.findViewById(R.id.btnremove);
            btnremove.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time, so the reported position follows any
            // earlier insertions or removals.
            if(v.getId()== R.id.btnremove){
                listener.onClicked(getAdapterPosition());
            }
        }
    }
}
