/*
 * Reuses the problem form to edit an existing problem. The description, deadline and attachment
 * label are filled in from the intent. submit sends the problem and company ids from the same
 * intent together with the current field values. termId and filePath start empty, so only a
 * category or file picked again on this screen is sent.
 */
package com.belroVo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.belroVo.util.Constants;

import org.json.JSONObject;

/**
 * The problem form filled from ProblemDetailsActivity's extras; saves through EDIT_PROBLEM and returns
 * 111. An empty term_id or file keeps the problem's current category or attachment.
 */
public class EditPostAProblemActivity extends PostAProblemActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent does not load the saved problem draft into the
        // description, and onPause does not overwrite that draft with this problem's text.
        draft = false;
        super.onCreate(savedInstanceState);
        setTitle("Edit Problem");
        edt_description.setText(getIntent().getStringExtra("problem_description"));
        // An empty or missing dead_line leaves deadline as "", which is then sent as
        // deadline_date.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("dead_line"))) {
            deadline = getIntent().getStringExtra("dead_line");
            txt_deadline.setText("Deadline : " + deadline);
        }
        String file = getIntent().getStringExtra("problem_file_path");
        // The literal text "null" counts as no file. The label keeps only the part after the last
        // slash, so "/up/a/spec.pdf" shows "spec.pdf".
        if (!TextUtils.isEmpty(file) && !file.equals("null")) {
            txt_attachment.setText("Attachment : " + file.substring(file.lastIndexOf('/') + 1));
        }
    }

    @Override
    public void submit() {
        String description = edt_description.getText().toString().trim();
        // Unlike the parent's submit, there is no category check, so termId may be empty here.
        if (TextUtils.isEmpty(description)) {
            Toast.makeText(getApplicationContext(), "Enter problem description", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            send(new JSONObject().put("problem_id", getIntent().getStringExtra("problem_id")).put("user_id", user.getUser_id())
                    .put("company_id", getIntent().getStringExtra("company_id")).put("description", description).put("term_id", termId)
                    .put("deadline_date", deadline).put("file_data", fileData()).put("file_name", fileName()), Constants.EDIT_PROBLEM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
