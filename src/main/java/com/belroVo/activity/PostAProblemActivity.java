/*
 * Builds the problem form and offers two ways to post it. submit goes through ProjectViewModel and
 * its LiveData observers; send posts raw JSON on a worker thread for the subclasses. termId,
 * deadline and filePath are filled by the category result, the date picker and the file chooser,
 * and are read only at submit time. The draft flag decides whether the description is loaded from
 * and saved to preferences, and a successful post turns it off. One progress dialog is shown per
 * request and dismissed by whichever callback answers.
 */
package com.belroVo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.belroVo.R;
import com.belroVo.activity.searchInnovators.AddCategoryActivity;
import com.belroVo.entity.User;
import com.belroVo.network.requests.CreateProblemRequest;
import com.belroVo.network.viewmodels.ProjectViewModel;
import com.belroVo.util.FileUtils;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;

/**
 * Problem form: description (its draft kept in preferences), category picked in AddCategoryActivity,
 * deadline (yyyy-MM-dd, today or later) and an optional attachment, posted through createProblemNew.
 * The edit and submit-idea screens reuse the form and post with send().
 */
public class PostAProblemActivity extends ToolbarActivity implements DatePickerDialog.OnDateSetListener {
    public EditText edt_description;
    public TextView txt_problem, txt_category, txt_deadline, txt_attachment;
    /**
     * An empty string means nothing has been chosen. deadline and filePath may stay empty and are
     * then sent as "", while submit refuses an empty termId.
     */
    public String termId = "", deadline = "", filePath = "";
    /**
     * Subclasses set it to false before super.onCreate. It is also switched off after a successful
     * post, so onPause does not write the finished text back as a draft.
     */
    public boolean draft = true;
    public IdeaPreferences mPrefs;
    public User user;
    public ProjectViewModel mViewModel;
    public ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarContent(R.layout.activity_post_a_problem);
        setTitle("Post a Problem");
        mPrefs = new IdeaPreferences(this);
        // The stored user JSON supplies the user and company ids sent with each request.
        user = new Gson().fromJson(mPrefs.getUser(), User.class);
        txt_problem = findViewById(R.id.txt_problem);
        edt_description = findViewById(R.id.edt_description);
        txt_category = findViewById(R.id.txt_category);
        txt_deadline = findViewById(R.id.txt_deadline);
        txt_attachment = findViewById(R.id.txt_attachment);
        // Request code 1001; onActivityResult accepts the reply only when the result code is also
        // 1001.
        txt_category.setOnClickListener(v -> startActivityForResult(new Intent(this, AddCategoryActivity.class), 1001));
        txt_deadline.setOnClickListener(v -> {
            Calendar now = Calendar.getInstance();
            // Opens on today's date, and setMinDate below blocks earlier days.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setAccentColor(getResources().getColor(R.color.orange));
            datePickerDialog.setMinDate(now);
            datePickerDialog.show(getSupportFragmentManager(), DatePickerDialog.class.getSimpleName());
        });
        // Any MIME type is accepted; onActivityResult turns the chosen content URI into a file
        // path.
        txt_attachment.setOnClickListener(v -> startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), "Attach a file"), 2));
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        // Runs after the views exist, so the saved draft appears as soon as the screen opens.
        if (draft) {
            edt_description.setText(mPrefs.getPostProblem());
        }
        // Created directly by the factory, not kept in the activity's ViewModelStore, so each
        // onCreate gets its own model.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(ProjectViewModel.class);
        mViewModel.getMResponseCreateProblem().observe(this, response -> {
            hideProgressDialog();
            if (response.code() == 200 && response.body() != null) {
                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                // A 200 reply with any other status only shows the server's message and leaves the
                // form and its draft in place.
                if (response.body().getStatus().equals("success")) {
                    // Cleared before finish so the onPause that follows does not save the posted
                    // description again.
                    draft = false;
                    mPrefs.setPostProblem("");
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
            }
        });
        mViewModel.getMErrorLD().observe(this, s -> {
            hideProgressDialog();
            Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Checks the description first and then the category; the deadline and attachment are
     * optional.
     */
    public void submit() {
        String description = edt_description.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            Toast.makeText(getApplicationContext(), "Enter problem description", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(termId)) {
            Toast.makeText(getApplicationContext(), "Select category", Toast.LENGTH_SHORT).show();
        } else {
            showProgressDialog();
            // The status and the consultation label are fixed strings. fileData reads and encodes
            // the whole attachment while the request is being built.
            mViewModel.createProblemNew(new CreateProblemRequest(user.getUser_id(), user.getCompany_id(), description, "published", termId,
                    "Expert Consultation Required", deadline, fileData(), fileName()));
        }
    }

    /**
     * Posts the JSON body to url off the main thread; code "1" ends the screen with result 111, which
     * makes ProblemDetailsActivity reload.
     */
    public void send(JSONObject body, String url) {
        // Shown on the calling thread before the worker starts, so send has to be called from the
        // UI thread.
        showProgressDialog();
        new Thread(() -> {
            // Stays null when the post throws. Parsing null below then throws on the UI thread,
            // and the catch shows Failure.
            String result = null;
            try {
                result = Util.excuteJsonPost(body, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into a local that is never reassigned so the UI-thread lambda can capture it,
            // since result is assigned twice.
            String response = result;
            runOnUiThread(() -> {
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    Toast.makeText(getApplicationContext(), json.optString("message"), Toast.LENGTH_SHORT).show();
                    // A missing code field makes getString throw, so the Failure toast follows the
                    // message toast. Any other code keeps the screen open.
                    if (json.getString("code").equals("1")) {
                        setResult(111, new Intent());
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    /**
     * Only the last path segment, so "/sdcard/Download/plan.pdf" gives "plan.pdf"; "" when nothing
     * is attached.
     */
    public String fileName() {
        return TextUtils.isEmpty(filePath) ? "" : new File(filePath).getName();
    }

    /**
     * Reads the whole file into one array sized by File.length and returns it as Base64 with the
     * DEFAULT flag, which wraps the output in lines. Any read error returns "", the same as having
     * no attachment.
     */
    public String fileData() {
        if (TextUtils.isEmpty(filePath)) return "";
        try (DataInputStream in = new DataInputStream(new FileInputStream(filePath))) {
            byte[] bytes = new byte[(int) new File(filePath).length()];
            in.readFully(bytes);
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so March arrives as 2 and is written "03"; day 5 is
        // padded to "05".
        deadline = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        txt_deadline.setText("Deadline : " + deadline);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The category screen signals a pick with result code 1001. An empty termId keeps the
        // previous choice and label.
        if (requestCode == 1001 && resultCode == 1001 && !TextUtils.isEmpty(data.getStringExtra("termId"))) {
            termId = data.getStringExtra("termId");
            txt_category.setText("Category : " + data.getStringExtra("name"));
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            // An empty or null path from FileUtils.getPath keeps any earlier attachment and only
            // shows the toast.
            String path = FileUtils.getPath(this, data.getData());
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(getApplicationContext(), "Unable to attach this file", Toast.LENGTH_SHORT).show();
            } else {
                filePath = path;
                txt_attachment.setText("Attachment : " + fileName());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves on every pause, including when the category or file picker opens on top, so the
        // typed text survives if this activity is destroyed meanwhile.
        if (draft) {
            mPrefs.setPostProblem(edt_description.getText().toString());
        }
    }

    /**
     * Dismisses any dialog still showing first, so a second request does not leave the first
     * dialog on screen.
     */
    public void showProgressDialog() {
        hideProgressDialog();
        // Not cancelable, so only hideProgressDialog removes it, called from the response, error
        // or send callbacks.
        mProgressDialog = new ProgressDialog(this, R.style.MyTheme);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Does nothing when no dialog is showing, so every callback can call it unconditionally.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
