/*
 * Lists saved invoices, showing each file name without its extension, its creation time and its
 * serial number. Taps on a row are sent to a ClickListener with the row's current adapter
 * position. Holders are inflated from row_history_invoice and set their typefaces and click
 * handling once, so binding only fills text.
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
import com.selmebex.bill.generator.Model.Invoice;
import com.selmebex.bill.generator.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class InvoiceHistoryAdapter extends RecyclerView.Adapter<InvoiceHistoryAdapter.MyViewHolder> {

    private List<Invoice> lstInvoice;
    private final ClickListener listener;
    private Context mContext;

    public InvoiceHistoryAdapter(Context mContext, List<Invoice> lstInvoice, ClickListener listener) {
        this.lstInvoice = lstInvoice;
        this.listener = listener;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_history_invoice, parent, false);

        return new MyViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Invoice obj = lstInvoice.get(position);

        // Cuts at the last dot, e.g. "Bill_12.pdf" shows as "Bill_12". A name with no dot makes
        // lastIndexOf return -1 and substring throw. A null name throws too, and nothing in this
        // method catches either.
        String invoiceName = obj.getName().substring(0, obj.getName().lastIndexOf('.'));
        holder.txtinvoiceName.setText(invoiceName);

        // When getDate is null the time text is not set, and the recycled row keeps the time of
        // the invoice it showed before.
        if (obj.getDate() != null) {
            // Day/month/year with a 12-hour clock and an AM/PM marker, using the default locale
            // and time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            String date = simpleDateFormat.format(obj.getCreatedDate());
            holder.txtcreatedDate.setText(date);
        }

        holder.txtsrNo.setText(obj.getSrNo());

    }

    @Override
    public int getItemCount() {
        return lstInvoice.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView txtinvoiceName,txtcreatedDate,txtsrNo;
        public LinearLayout parentlayout;

        public MyViewHolder(View view, ClickListener listener) {
            super(view);
            txtinvoiceName =  view.findViewById(R.id.txtinvoiceName);
            txtcreatedDate =  view.findViewById(R.id.txtcreatedDate);
            txtsrNo =  view.findViewById(R.id.txtsrNo);
            parentlayout = view.findViewById(R.id.parentlayout);

            // The regular face is applied to the date and serial number, and the semibold face to
            // the invoice name.
            Typeface custom_font_bold = Typeface.createFromAsset(mContext.getAssets(),  "fonts/SourceSansPro-Regular.ttf");
            Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(),  "fonts/SourceSansPro-Semibold.ttf");

            txtinvoiceName.setTypeface(custom_font);
            txtcreatedDate.setTypeface(custom_font_bold);
            txtsrNo.setTypeface(custom_font_bold);

            // Only the row layout is registered, so name, date and serial taps register only as
            // far as they reach this layout.
            parentlayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The click handler is registered only on the layout, so this check passes for every
            // click that arrives.
            if(v.getId()== R.id.parentlayout){
                listener.onClicked(getAdapterPosition());
            }
        }
    }
}
