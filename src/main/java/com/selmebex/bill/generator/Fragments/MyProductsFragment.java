/*
 * Lists the user's products from MyDb/Users/<user id>/Products and handles both row actions with
 * one listener. Edit opens AddProductFragment with the product as an argument; remove deletes the
 * product from the database and from the screen. mDatabase points at the same node that
 * Common.loadUserList reads, with each product stored under its id. The list is rebuilt and
 * reloaded each time the view is made.
 */
package com.selmebex.bill.generator.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selmebex.bill.generator.Activity.HomeActivity;
import com.selmebex.bill.generator.Adapter.MyProductsAdapter;
import com.selmebex.bill.generator.Interface.ProductEditorRemoveClickListener;
import com.selmebex.bill.generator.Model.Product;
import com.selmebex.bill.generator.R;
import com.selmebex.bill.generator.Util.Common;

import java.util.ArrayList;

/**
 * The user's saved products. A tap opens one in AddProductFragment for editing, its remove button
 * deletes it, and the add button opens a blank one.
 */
public class MyProductsFragment extends Fragment {

    private ArrayList<Product> lstproducts;
    private MyProductsAdapter adapter;
    private DatabaseReference mDatabase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        getActivity().setTitle("My Products");
        // Common.getUsrId makes and stores the id on first use, so this path is the same one every
        // screen of the install reads.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("MyDb").child("Users")
                .child(Common.getUsrId(getActivity())).child("Products");
        lstproducts = new ArrayList<>();
        adapter = new MyProductsAdapter(getContext(), lstproducts, new ProductEditorRemoveClickListener() {
            @Override
            public void onClicked(int position, boolean edit) {
                Product product = lstproducts.get(position);
                if (edit) {
                    Fragment fragment = new AddProductFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("productObj", product);
                    fragment.setArguments(bundle);
                    HomeActivity.displaySelectedFragment(getActivity(), fragment, true);
                } else {
                    // The child key is the product's id. removeValue is not awaited, so the row
                    // goes at once, whatever the outcome of the write.
                    mDatabase.child(product.getId()).removeValue();
                    // Removing by position keeps lstproducts in step with the adapter, and
                    // notifyDataSetChanged redraws every row so later positions shift down:
                    // removing row 0 of three leaves the other two at 0 and 1.
                    lstproducts.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(adapter);
        view.findViewById(R.id.btnadd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.displaySelectedFragment(getActivity(), new AddProductFragment(), true);
            }
        });

        Common.loadUserList(getActivity(), "Products", Product.class, lstproducts, adapter);
        return view;
    }
}
