/*
 * Shows master products as rows where the user types a quantity and toggles the product into or
 * out of a selection. The image button's tag holds the drawable id of the icon it shows, and that
 * tag is the row's state: the add icon means not selected, the remove icon means selected. Adding
 * parses the quantity into the Product and calls the listener with flag 0. Removing sets the
 * quantity field to "0" and calls it with flag 1. The Product objects in the list are changed in
 * place, and the listener gets the position bound at the time.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmebex.bill.generator.Interface.AddProductClickListener;
import com.selmebex.bill.generator.Model.Product;
import com.selmebex.bill.generator.R;

import java.util.List;

public class AddProductFromMasterAdapter extends RecyclerView.Adapter<AddProductFromMasterAdapter.MyViewHolder> {

    private List<Product> lstProducts;
    private final AddProductClickListener listener;
    private Context mContext;

    public AddProductFromMasterAdapter(Context mContext, List<Product> lstProducts, AddProductClickListener listener) {
        this.lstProducts = lstProducts;
        this.listener = listener;
        this.mContext = mContext;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_add_product_from_master, parent, false);

        return new MyViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // obj is captured by the click listener below, so a later click updates this same Product.
        Product obj = lstProducts.get(position);
        try {
            // A reused row starts as add again: tag, icon and quantity alike.
            holder.btnaddorremove.setTag(R.drawable.ic_add_product);
            holder.btnaddorremove.setImageResource(R.drawable.ic_add_product);
            holder.etxtquantity.setText("");
            // With a null or empty name, the recycled row keeps the name and price of the product
            // it showed before.
            if (obj.getName() != null && obj.getName().length() > 0) {
                // Only the first letter is upper-cased, e.g. "apple juice" becomes "Apple juice".
                String productName = obj.getName().substring(0, 1).toUpperCase() + obj.getName().substring(1);
                holder.txtproductname.setText(productName);
                holder.txtprice.setText(Float.toString(obj.getPrice()));
            }

            // This replaces the listener set in the holder's constructor, so once bound, button
            // clicks come here rather than to MyViewHolder.onClick.
            holder.btnaddorremove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is a boxed Integer, so equals compares it by value with the drawable
                    // id.
                    if(holder.btnaddorremove.getTag().equals(R.drawable.ic_add_product)) {
                        String quantity = holder.etxtquantity.getText().toString();
                        // Rejects only empty text and exactly "0"; "2.5" stores quantity 2.5,
                        // while text such as "0.0" passes and parses to 0.
                        if(!quantity.equalsIgnoreCase("") && !quantity.equalsIgnoreCase("0")) {
                            try {
                                obj.setQuantity(Float.parseFloat(quantity));
                            } catch (NumberFormatException e) {
                                // Unparseable text leaves the icon, tag and Product quantity
                                // unchanged.
                                Toast.makeText(mContext,"Add your product quantity",Toast.LENGTH_LONG).show();
                                return;
                            }
                            holder.btnaddorremove.setImageResource(R.drawable.ic_remove_product);
                            holder.btnaddorremove.setTag(R.drawable.ic_remove_product);
                            // Uses the position captured at bind time, not the holder's current
                            // adapter position.
                            listener.onClicked(position,0);
                        }else{
                            Toast.makeText(mContext,"Add your product quantity",Toast.LENGTH_LONG).show();
                        }
                    }else {
                        holder.btnaddorremove.setImageResource(R.drawable.ic_add_product);
                        holder.btnaddorremove.setTag(R.drawable.ic_add_product);
                        // Only the field text is reset; the Product keeps its earlier quantity.
                        holder.etxtquantity.setText("0");
                        listener.onClicked(position,1);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return lstProducts.size();
    }


    /**
     * Inner (non-static) class so it can read the adapter's mContext.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView txtproductname,txtprice;
        private EditText etxtquantity;
        private LinearLayout masterlayout;
        private ImageButton btnaddorremove;

        public MyViewHolder(View view, AddProductClickListener listener) {
            super(view);
            txtproductname =  view.findViewById(R.id.txtproductname);
            txtprice =  view.findViewById(R.id.txtprice);
            etxtquantity = view.findViewById(R.id.etxtquantity);
            masterlayout = view.findViewById(R.id.masterlayout);
            btnaddorremove = view.findViewById(R.id.btnaddorremove);

            // Both typefaces are loaded from assets again for every holder created.
            Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(),  "fonts/SourceSansPro-Regular.ttf");
            Typeface custom_font_bold = Typeface.createFromAsset(mContext.getAssets(),  "fonts/Roboto-Medium.ttf");

            txtproductname.setTypeface(custom_font_bold);
            txtprice.setTypeface(custom_font);

            txtproductname.setOnClickListener(this);
            masterlayout.setOnClickListener(this);
            btnaddorremove.setOnClickListener(this);

        }

        /**
         * Reached for the button only until onBindViewHolder replaces its listener. Name and
         * layout clicks arrive here but trigger nothing. The flags 0 and 1 match those used in the
         * bind listener.
         */
        @Override
        public void onClick(View v) {
            if(v.getId()== R.id.btnaddorremove){
                if(btnaddorremove.getTag().equals(R.drawable.ic_add_product)) {
                    listener.onClicked(getAdapterPosition(),0);
                }else{
                    listener.onClicked(getAdapterPosition(),1);
                }
            }
        }

    }
}
