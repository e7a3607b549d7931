/*
 * Reuses the problem form for an idea. The problem text is shown above the form, and the category
 * and deadline are hidden. submit posts JSON through the parent's send, using the ids from the
 * intent.
 */
package com.belroVo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belroVo.util.Constants;

import org.json.JSONObject;

/**
 * An idea (text and optional attachment) for the problem in the extras, shown above the form; posts
 * through SUBMIT_IDEA_TO_PROBLEM and returns 111.
 */
public class SubmitIdeaToProblemActivity extends PostAProblemActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent neither fills in the saved problem draft nor
        // overwrites it on pause.
        draft = false;
        super.onCreate(savedInstanceState);
        setTitle("Submit Idea");
        txt_problem.setText(getIntent().getStringExtra("problem_description"));
        txt_problem.setVisibility(View.VISIBLE);
        // Hidden because this request carries no term_id or deadline, and this submit has no
        // category check.
        txt_category.setVisibility(View.GONE);
        txt_deadline.setVisibility(View.GONE);
        edt_description.setHint("Write your idea");
    }

    @Override
    public void submit() {
        String description = edt_description.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            Toast.makeText(getApplicationContext(), "Enter your idea", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The problem_owner_id extra is sent as users, addressing the idea to the problem's
            // owner.
            send(new JSONObject().put("problem_id", getIntent().getStringExtra("problem_id")).put("user_id", user.getUser_id())
                    .put("users", getIntent().getStringExtra("problem_owner_id")).put("description", description).put("file_data", fileData()).put("file_name", fileName()), Constants.SUBMIT_IDEA_TO_PROBLEM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
