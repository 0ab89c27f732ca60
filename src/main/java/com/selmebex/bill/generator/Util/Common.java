package com.selmebex.bill.generator.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * The app's preferences file and the values kept there, and where invoices and the signature are
 * written.
 */
public class Common {

    public static final String prefName = "Invoice_Generator";

    /**
     * The user's id, made once per install and kept in the preferences. It names the user's node
     * under MyDb/Users.
     */
    public static String getUsrId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String userId = pref.getString("UserId", "");
        if (userId.isEmpty()) {
            userId = UUID.randomUUID().toString();
            pref.edit().putString("UserId", userId).commit();
        }
        return userId;
    }

    /**
     * The purchased subscription as SubscriptionActivity records it; 0 is none.
     */
    public static int getSubscription(Context context) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt("Subscription", 0);
    }

    /**
     * The folder on external storage that holds the invoice PDFs, and nothing else.
     */
    public static String InvoiceDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "Invoices").getAbsolutePath();
    }

    public static String SignaturePath() {
        return new File(Environment.getExternalStorageDirectory(), "InvoiceSignature.png").getAbsolutePath();
    }

    /**
     * Reads the user's node (Customers, Products) once, adds its children to the list and
     * refreshes the adapter that shows it.
     */
    public static <T> void loadUserList(Context context, String node, final Class<T> type, final List<T> list,
                                        final RecyclerView.Adapter<?> adapter) {
        FirebaseDatabase.getInstance().getReference().child("MyDb").child("Users").child(getUsrId(context)).child(node)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            list.add(child.getValue(type));
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.w(node, "loadPost:onCancelled", databaseError.toException());
                    }
                });
    }
}
