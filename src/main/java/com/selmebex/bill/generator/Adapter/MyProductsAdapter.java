/*
 * Lists the user's own products with a capitalized name and its price. Taps are routed to a
 * ProductEditorRemoveClickListener with the holder's current adapter position. A tap on the name
 * or the row area passes true, and a tap on the remove button passes false. All click wiring is
 * done once in each holder's constructor, so onBindViewHolder only sets text.
 */
package com.selmebex.bill.generator.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.selmebex.bill.generator.Interface.ProductEditorRemoveClickListener;
import com.selmebex.bill.generator.Model.Product;
import com.selmebex.bill.generator.R;

import java.util.List;

public class MyProductsAdapter extends RecyclerView.Adapter<MyProductsAdapter.MyViewHolder> {

    private List<Product> lstProducts;
    private final ProductEditorRemoveClickListener listener;
    private Context mContext;

    private DatabaseReference invoiceDB;

    public MyProductsAdapter(Context mContext, List<Product> lstProducts, ProductEditorRemoveClickListener listener) {
        this.lstProducts = lstProducts;
        this.listener = listener;
        this.mContext = mContext;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_product, parent, false);

        return new MyViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The list is read by position on each bind, so edits to it appear only after the owner
        // notifies the adapter.
        Product obj = lstProducts.get(position);
        try {
            // Name and price are set together and only for a non-empty name; otherwise the
            // recycled row keeps the previous product's text.
            if (obj.getName() != null && obj.getName().length() > 0) {
                // Only the first letter is upper-cased, e.g. "green tea" becomes "Green tea".
                String productName = obj.getName().substring(0, 1).toUpperCase() + obj.getName().substring(1);
                holder.txtproductname.setText(productName);
                // Float.toString always shows a decimal part, e.g. 100 becomes "100.0" and 12.5
                // becomes "12.5".
                holder.txtprice.setText(Float.toString(obj.getPrice()));
            }


        } catch (Exception e) {
            // Any binding exception is printed, and the row keeps whatever was set before it.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return lstProducts.size();
    }


    /**
     * Inner (non-static) class so the constructor can read the adapter's mContext for the asset
     * typefaces.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView txtproductname,txtprice;
        private EditText etxtquantity;
        private LinearLayout masterlayout;
        private ImageButton btnremove;

        public MyViewHolder(View view, ProductEditorRemoveClickListener listener) {
            super(view);
            txtproductname =  view.findViewById(R.id.txtproductname);
            txtprice =  view.findViewById(R.id.txtprice);
            etxtquantity = view.findViewById(R.id.etxtquantity);
            masterlayout = view.findViewById(R.id.masterlayout);
            btnremove = view.findViewById(R.id.btnremove);

            Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(),  "fonts/Roboto-Light.ttf");
            Typeface custom_font_bold = Typeface.createFromAsset(mContext.getAssets(),  "fonts/Roboto-Medium.ttf");

            txtproductname.setTypeface(custom_font_bold);
            txtprice.setTypeface(custom_font);

            txtproductname.setOnClickListener(this);
            masterlayout.setOnClickListener(this);
            btnremove.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The two id groups do not overlap, so a single click produces at most one callback.
            if(v.getId()== R.id.txtproductname || v.getId() == R.id.masterlayout){
                listener.onClicked(getAdapterPosition(),true);
            }

            // false tells the listener that the remove button was tapped, not the row.
            if(v.getId()== R.id.btnremove){
                listener.onClicked(getAdapterPosition(),false);
            }
        }

    }
}
