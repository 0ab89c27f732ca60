/*
 * Builds a fresh customer list on each onCreateView and fills it from the user's Customers node
 * through Common.loadUserList. Coming back from the edit screen therefore reloads the list and
 * shows saved changes. Row taps and the add button both open AddCustomerFragment through
 * HomeActivity.displaySelectedFragment with a back stack entry, so back returns here.
 */
package com.selmebex.bill.generator.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmebex.bill.generator.Activity.HomeActivity;
import com.selmebex.bill.generator.Adapter.CustomerAdapter;
import com.selmebex.bill.generator.Interface.ClickListener;
import com.selmebex.bill.generator.Model.Customer;
import com.selmebex.bill.generator.R;
import com.selmebex.bill.generator.Util.Common;

import java.util.ArrayList;

/**
 * The user's saved customers. A tap opens one in AddCustomerFragment for editing, the add button
 * a blank one.
 */
public class CustomersFragment extends Fragment {

    private ArrayList<Customer> customerlst;
    private CustomerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        getActivity().setTitle("Customers");
        // A new list each time the view is made keeps the reload from appending to rows loaded
        // earlier.
        customerlst = new ArrayList<>();
        adapter = new CustomerAdapter(getContext(), customerlst, new ClickListener() {
            @Override
            public void onClicked(int position) {
                Fragment fragment = new AddCustomerFragment();
                Bundle bundle = new Bundle();
                // The chosen Customer goes into the arguments under customerObj. The add button
                // passes no arguments, which is the only difference between editing and adding.
                bundle.putSerializable("customerObj", customerlst.get(position));
                fragment.setArguments(bundle);
                HomeActivity.displaySelectedFragment(getActivity(), fragment, true);
            }
        });
        RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(adapter);
        view.findViewById(R.id.btnadd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.displaySelectedFragment(getActivity(), new AddCustomerFragment(), true);
            }
        });

        // The read is asynchronous, so the view is returned empty and the rows appear when the
        // adapter is notified.
        Common.loadUserList(getActivity(), "Customers", Customer.class, customerlst, adapter);
        return view;
    }
}
