/*
 * Shows the products read from the user's Products node, with an add or remove action on each row,
 * and collects the chosen ones into cart. Both lists are fields shared by the row listener and the
 * done button. The adapter holds the same lstproducts object that Common.loadUserList fills later,
 * so rows appear once the read returns.
 */
package com.selmebex.bill.generator.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmebex.bill.generator.Adapter.AddProductFromMasterAdapter;
import com.selmebex.bill.generator.Interface.AddProductClickListener;
import com.selmebex.bill.generator.Model.Product;
import com.selmebex.bill.generator.R;
import com.selmebex.bill.generator.Util.Common;

import java.util.ArrayList;

/**
 * Lists the user's saved products. Each one added with a quantity goes into the cart, which the
 * done button hands back to the invoice form as "masterCart" with result code 100.
 */
public class MasterAddProductActivity extends AppCompatActivity {

    private ArrayList<Product> lstproducts = new ArrayList<>();
    private ArrayList<Product> cart = new ArrayList<>();
    private AddProductFromMasterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_add_product);
        setTitle("Add Products");
        RecyclerView recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddProductFromMasterAdapter(this, lstproducts, new AddProductClickListener() {
            @Override
            public void onClicked(int position, int action) {
                // position indexes lstproducts, the list the adapter shows, so the row and the
                // product agree.
                Product product = lstproducts.get(position);
                if (action == 0) {
                    // The line amount is fixed at the moment of adding: price 12.5 with quantity 2
                    // gives 25.0, set on the same Product object that the list row holds.
                    product.setAmount(product.getPrice() * product.getQuantity());
                    cart.add(product);
                } else {
                    // Product has no equals override, so remove finds the exact object that was
                    // added from lstproducts.
                    cart.remove(product);
                }
            }
        });
        recycler_view.setAdapter(adapter);

        findViewById(R.id.btndone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // An ArrayList of Serializable Products can travel as a Serializable extra.
                intent.putExtra("masterCart", cart);
                setResult(100, intent);
                finish();
            }
        });

        Common.loadUserList(this, "Products", Product.class, lstproducts, adapter);
    }
}
