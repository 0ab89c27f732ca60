/*
 * Lists customers with a capitalized name and address per row. A tap on the name or on the row
 * reports the row's current adapter position to a ClickListener. Each holder is inflated from
 * row_customer, gets two asset typefaces and registers itself as click handler once, so binding
 * only sets text.
 */
package com.selmebex.bill.generator.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmebex.bill.generator.Interface.ClickListener;
import com.selmebex.bill.generator.Model.Customer;
import com.selmebex.bill.generator.R;

import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.MyViewHolder> {

    private List<Customer> lstCustomers;
    private final ClickListener listener;
    private Context mContext;

    public CustomerAdapter(Context mContext, List<Customer> lstCustomers, ClickListener listener) {
        this.lstCustomers = lstCustomers;
        this.listener = listener;
        this.mContext = mContext;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_customer, parent, false);

        return new MyViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The list is read directly, so changes to it show only after the owner notifies the
        // adapter.
        Customer obj = lstCustomers.get(position);
        try {

            // A null or empty field is skipped, and the recycled row keeps the text of the
            // customer it showed before.
            if (obj.getName() != null && obj.getName().length() > 0) {
                // Only the first character is upper-cased, e.g. "ravi kumar" becomes "Ravi kumar".
                String customerName = obj.getName().substring(0, 1).toUpperCase() + obj.getName().substring(1);
                holder.txtcustomerName.setText(customerName);
            }


            if (obj.getAddress() != null && obj.getAddress().length() > 0) {
                String address = obj.getAddress().substring(0, 1).toUpperCase() + obj.getAddress().substring(1);
                holder.txtaddress.setText(address);
            }

        } catch (Exception e) {
            // Any exception while binding is printed and the row keeps whatever was set before it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return lstCustomers.size();
    }


    /**
     * Inner (non-static) class so the constructor can read the adapter's mContext for assets.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView txtcustomerName,txtaddress;
        public LinearLayout parentlayout;

        public MyViewHolder(View view, ClickListener listener) {
            super(view);
            txtcustomerName =  view.findViewById(R.id.txtcustomerName);
            txtaddress =  view.findViewById(R.id.txtaddress);
            parentlayout = view.findViewById(R.id.parentlayout);

            // The light face goes to the address and the medium face to the name.
            Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(),  "fonts/Roboto-Light.ttf");
            Typeface custom_font_bold = Typeface.createFromAsset(mContext.getAssets(),  "fonts/Roboto-Medium.ttf");

            txtcustomerName.setTypeface(custom_font_bold);
            txtaddress.setTypeface(custom_font);

            txtcustomerName.setOnClickListener(this);
            parentlayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the tapped row has no
            // bound item, and that value is passed on unchanged.
            if(v.getId()== R.id.txtcustomerName || v.getId() == R.id.parentlayout){
                listener.onClicked(getAdapterPosition());
            }
        }
    }
}
