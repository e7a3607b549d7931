/*
 * Shows the detail screen for one product, whose id arrives in the launching intent's "Data"
 * extra. onCreate binds the views, hides the scroll content and wires the click handlers. It then
 * starts a background POST for the product and puts a reviews fragment, built from the same id,
 * into the container. When the response arrives, GetCompanies parses it into the shared
 * searchInnovatorsModel, fills the views and reveals the content. The company and share actions
 * read that model, and each one does nothing until the model has been set.
 */
package com.belroVo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belroVo.R;
import com.belroVo.activity.searchInnovators.SearchInnovatorsDetailedActivity;
import com.belroVo.activity.searchInnovators.SearchShareInnovatorsActivity;
import com.belroVo.entity.RecommendationEngine;
import com.belroVo.entity.SearchInnovatorsModel;
import com.belroVo.fragment.ProductReviewsFragment;
import com.belroVo.util.Constants;
import com.belroVo.util.Util;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Activity that fetches one product by id and shows its price, seller, title, image, description,
 * categories and company, with the reviews in a fragment.
 */
public class ProductDetailedActivity extends AppCompatActivity implements View.OnClickListener {

    public ProgressBar progressBar;
    public NestedScrollView scrollView;

    public TextView txt_price, txt_sold_by, txt_description, description , category , txt_category;
    public AppCompatImageView user_image;
    public TextView txt_title;

    public TextView product_company;

    /**
     * Stays null until onPostExecute parses a response. The click handlers test it, so a tap made
     * before the data loads does nothing.
     */
    public SearchInnovatorsModel searchInnovatorsModel;

    public CardView cvShare_product;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        progressBar = findViewById(R.id.progressBar);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        // The content stays hidden, with only the progress bar showing, until onPostExecute
        // reveals it.
        scrollView.setVisibility(View.GONE);

        txt_title = findViewById(R.id.txt_title);
        txt_category = findViewById(R.id.txt_category);
        category = findViewById(R.id.category);
        product_company = findViewById(R.id.product_company);
        // Opens the company's detail screen, passing the product_company_id taken from the
        // response rather than the product id this screen received.
        product_company.setOnClickListener(v -> {
            if(searchInnovatorsModel != null) {
                Intent intent = new Intent(getApplicationContext(), SearchInnovatorsDetailedActivity.class);
                intent.putExtra("Data", searchInnovatorsModel.getProduct_company_id());
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        user_image = findViewById(R.id.user_image);
        txt_price = findViewById(R.id.txt_price);
        txt_sold_by = findViewById(R.id.txt_sold_by);
        txt_description = findViewById(R.id.txt_description);
        description = findViewById(R.id.description);

        cvShare_product = findViewById(R.id.cvShare_product);
        // Passes the whole loaded model to the share screen as a Gson JSON string under the same
        // "Data" key.
        cvShare_product.setOnClickListener(view -> {
            if(searchInnovatorsModel != null) {
                Intent intent = new Intent(getApplicationContext(), SearchShareInnovatorsActivity.class);
                intent.putExtra("Data", new Gson().toJson(searchInnovatorsModel));
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        // Sends a plain-text message with the product name through the system chooser. The subject
        // and body are fixed apart from the name.
        findViewById(R.id.cvShare).setOnClickListener(v -> {
            if (searchInnovatorsModel == null) return;
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String shareBody = "Hi, I am sharing this product with you \n\nProduct Name: " + searchInnovatorsModel.getProduct_name() + "" +
                    "\n\nPlease download Innovation HQ to see the product details : \n\n" +
                    "https://play.google.com/store/apps/details?id=com.belroVo&hl=en_IN\n\n https://apps.apple.com/app/id1277110163";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Innovation HQ");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
        });

        // The network request runs at the same time as the fragment setup below. The fragment does
        // not wait for the product details.
        getData();
        // The reviews fragment gets the raw product id from the intent, the same value the request
        // sends as product_id.
        ProductReviewsFragment fragment = ProductReviewsFragment.newInstance(getIntent().getStringExtra("Data"));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen with the same fade used when opening the other
        // screens.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the fetch. The execute argument is the intent extra, but the request body is built
     * separately by GetCompanies.getData.
     */
    public final void getData() {
        new GetCompanies().execute(getIntent().getStringExtra("Data"));
    }

    /**
     * Runs the product-details POST off the main thread and, on the main thread, turns the JSON
     * reply into the model and the screen contents.
     */
    public class GetCompanies extends AsyncTask<String, Void, String> {

        private GetCompanies() {
        }

        @Override
        public String doInBackground(String... urls) {
            try {
                return Util.excuteJsonPost(getData(), Constants.GET_PRODUCT_DETAILS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Builds the request body {"product_id": <intent extra>}. If put fails, an empty object is
         * sent.
         */
        public final JSONObject getData() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("product_id", getIntent().getStringExtra("Data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The product fields are expected inside a nested "data" object, not at the top
                // level of the reply.
                JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                searchInnovatorsModel = new SearchInnovatorsModel();
                searchInnovatorsModel.setID(jsonObject.getString("ID"));
                searchInnovatorsModel.setPost_author(jsonObject.getString("post_author"));
                searchInnovatorsModel.setPost_content(jsonObject.getString("post_content"));
                searchInnovatorsModel.setPost_title(jsonObject.getString("post_title"));
                searchInnovatorsModel.setPost_name(jsonObject.getString("post_name"));
                searchInnovatorsModel.setPost_type(jsonObject.getString("post_type"));
                searchInnovatorsModel.setPrice(jsonObject.getString("price"));
                searchInnovatorsModel.setAttachment(jsonObject.getString("attachment"));
                searchInnovatorsModel.setSold_by(jsonObject.getString("sold_by"));

                // The same reply values are stored a second time under the product_* setters, so
                // that code reading either set of getters finds them.
                searchInnovatorsModel.setProduct_id(jsonObject.getString("ID"));
                searchInnovatorsModel.setProduct_name(jsonObject.getString("post_title"));
                searchInnovatorsModel.setProduct_price(jsonObject.getString("price"));
                searchInnovatorsModel.setProduct_image(jsonObject.getString("attachment"));
                searchInnovatorsModel.setProduct_description(jsonObject.getString("sold_by"));

                searchInnovatorsModel.setProduct_company(jsonObject.getString("product_company"));
                searchInnovatorsModel.setCategories(jsonObject.getString("categories"));
                searchInnovatorsModel.setProduct_company_id(jsonObject.getString("product_company_id"));

                // Marks the model as a shared product rather than a company or a problem, for the
                // screen that receives it through cvShare_product.
                searchInnovatorsModel.setProduct_shared("1");
                searchInnovatorsModel.setCompany_shared("0");
                searchInnovatorsModel.setProblem_shared("0");

                // Stores the enum's ordinal position, not its name, as the type code.
                searchInnovatorsModel.setTypes(RecommendationEngine.PRODUCTS.ordinal());

                // TextUtils.isEmpty treats null as empty as well. A price of "25" shows as "$25",
                // and a missing price shows as "$0".
                String price = TextUtils.isEmpty(searchInnovatorsModel.getPrice()) ? "$0" : "$" + searchInnovatorsModel.getPrice();
                txt_price.setText(price);


                txt_sold_by.setText(searchInnovatorsModel.getSold_by());
                txt_title.setText(searchInnovatorsModel.getPost_title());

                // With no attachment, the app launcher icon is loaded in place of a product image.
                if (TextUtils.isEmpty(searchInnovatorsModel.getAttachment())) {
                    Glide.with(getApplicationContext()).load(R.mipmap.ic_launcher).into(user_image);
                } else {
                    // Only spaces are escaped, so "a b.jpg" becomes "a%20b.jpg". Other characters
                    // in the URL are passed to Glide unchanged.
                    String link = searchInnovatorsModel.getAttachment().replaceAll(" ", "%20");
                    Glide.with(getApplicationContext()).load(link).into(user_image);
                }
                // Both the description label and its text hide together when the content is empty,
                // so no label is left with nothing under it.
                if(!TextUtils.isEmpty(searchInnovatorsModel.getPost_content())) {
                    description.setVisibility(View.VISIBLE);
                    txt_description.setText(searchInnovatorsModel.getPost_content());
                } else {
                    description.setVisibility(View.GONE);
                }
                // The category label and its value are shown or hidden as a pair, using the same
                // empty test.
                if(!TextUtils.isEmpty(searchInnovatorsModel.getCategories())) {
                    category.setVisibility(View.VISIBLE);
                    txt_category.setVisibility(View.VISIBLE);
                    txt_category.setText(searchInnovatorsModel.getCategories());
                } else {
                    category.setVisibility(View.GONE);
                    txt_category.setVisibility(View.GONE);
                }
                product_company.setText(searchInnovatorsModel.getProduct_company());

            } catch (Exception e) {
                // After finish() the lines below still run, because finish only schedules the
                // activity to close.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Details not found", Toast.LENGTH_SHORT).show();
                finish();
            }

            // Runs whether or not parsing succeeded, replacing the progress bar with the content.
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Required by View.OnClickListener. Every click in this screen is handled by the lambdas set
     * in onCreate.
     */
    @Override
    public void onClick(View v) {

    }
}
