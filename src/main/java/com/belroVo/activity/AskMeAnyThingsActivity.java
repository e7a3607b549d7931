/*
 * Sends a typed question through ProjectViewModel and shows the reply in a text view. The button
 * is disabled when a question goes out. Either the response observer or the error observer enables
 * it again, so a second question cannot be sent until one of them has fired.
 */
package com.belroVo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.belroVo.R;
import com.belroVo.network.requests.ChatGptRequest;
import com.belroVo.network.viewmodels.ProjectViewModel;

/**
 * Ask a question and show the answer the server gives for it (ChatGptResponse.data, else its message).
 */
public class AskMeAnyThingsActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarContent(R.layout.activity_ask_me_any_things);
        setTitle("Ask Me Anything");
        EditText edt_question = findViewById(R.id.edt_question);
        Button btn_ask = findViewById(R.id.btn_ask);
        TextView txt_answer = findViewById(R.id.txt_answer);
        // The factory creates the model directly instead of through a ViewModelProvider store, so
        // each onCreate, including after rotation, gets a new model and its own observers.
        ProjectViewModel mViewModel = new ViewModelProvider.NewInstanceFactory().create(ProjectViewModel.class);
        mViewModel.getMResponseChatGpt().observe(this, response -> {
            btn_ask.setEnabled(true);
            if (response.code() == 200 && response.body() != null) {
                // A 200 reply whose data is empty falls back to the message field: data "" with
                // message "No answer" shows "No answer".
                txt_answer.setText(TextUtils.isEmpty(response.body().getData()) ? response.body().getMessage() : response.body().getData());
            } else {
                txt_answer.setText("Failure");
            }
        });
        // Network errors arrive here instead of in the response observer; the error text itself is
        // not shown.
        mViewModel.getMErrorLD().observe(this, s -> {
            btn_ask.setEnabled(true);
            txt_answer.setText("Failure");
        });
        btn_ask.setOnClickListener(v -> {
            // Trimmed, so a question of only spaces counts as empty and sends nothing.
            String question = edt_question.getText().toString().trim();
            if (TextUtils.isEmpty(question)) {
                Toast.makeText(getApplicationContext(), "Ask a question", Toast.LENGTH_SHORT).show();
            } else {
                btn_ask.setEnabled(false);
                txt_answer.setText("Thinking...");
                mViewModel.chatGpt(new ChatGptRequest(question));
            }
        });
    }
}
