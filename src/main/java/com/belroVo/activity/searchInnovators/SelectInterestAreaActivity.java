/*
 * Shows the interest-area prompt and immediately opens IntroVideoActivity on top of it, passing a
 * title and a video link as extras. From here the user either goes on to
 * SelectInterestAreaListActivity or skips to HomeNewActivity. Both paths finish this screen, so
 * back navigation does not return to it.
 */
package com.belroVo.activity.searchInnovators;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.activity.IntroVideoActivity;

public class SelectInterestAreaActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_interest);

        // This runs on every onCreate, including recreation after a configuration change, so the
        // intro video opens again each time.
        Intent intent = new Intent(SelectInterestAreaActivity.this, IntroVideoActivity.class);
        intent.putExtra("name", "Intro Video");
        intent.putExtra("url","https://www.youtube.com/watch?v=NLEY3JpiIBg&t=7s");
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        findViewById(R.id.buttonInterestArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectInterestAreaActivity.this, SelectInterestAreaListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Finishing after startActivity removes this prompt from the back stack.
                finish();
            }
        });

        findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectInterestAreaActivity.this, HomeNewActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // Only the home item is handled here, by finishing with a fade; every other item goes
            // to the default handling, whose result is returned.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
