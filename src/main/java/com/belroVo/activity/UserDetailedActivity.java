/*
 * Collects the profile fields a sign-in still needs: stored values are shown as read-only labels,
 * and blank ones become inputs to fill in before the data is posted to the login endpoint. At
 * creation, values come from IdeaPreferences, and a flag per field records which source Continue
 * must read. Continue checks the fields in a fixed order and builds the shared JSON request. It
 * then fetches the Firebase messaging token and only after that runs CheckLinkedInLogin, whose
 * reply decides whether the user is stored and the flow moves to interest selection. Typing a
 * company name queries the view model, whose LiveData fills the autocomplete suggestions.
 */
package com.belroVo.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.belroVo.R;
import com.belroVo.activity.searchInnovators.SelectInterestAreaActivity;
import com.belroVo.network.responses.CompanyData;
import com.belroVo.network.viewmodels.ProjectViewModel;
import com.belroVo.util.Constants;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.Util;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailedActivity extends AppCompatActivity {

	/**
	 * Request body shared between the Continue handler and the token callback; it is rebuilt on
	 * each valid click and gains fcm_reg_id in the callback before being handed to the task.
	 */
	public JSONObject object = new JSONObject();
	/**
	 * Non-null only while a spinner is shown; setProgressMessage relies on null to avoid opening a
	 * second dialog.
	 */
	public ProgressDialog mProgressDialog = null;
	public TextView txt_firstName, txt_lastName, txt_companyName, txt_designation, txt_email, txt_termsconditions;
	public EditText edt_firstName, edt_lastName, edt_designation;
	public Button btn_continue, btnAddCompany;
	public CheckBox checkBox_terms;
	public String fName, lName, cName, email, desig, picture_url, id;
	/**
	 * Each flag is true when the stored value was non-empty at creation; Continue then keeps the
	 * stored value and never reads the hidden input.
	 */
	public boolean isCompanyNameexist = false, isDesignationexist = false, isFirstNameexist = false, isLastNameexist = false;
	public IdeaPreferences mPrefs;
	public AutoCompleteTextView edt_companyName;

	public ArrayAdapter adapter;
	public ArrayList<String> arrayList;

	public ProjectViewModel mViewModel;

	public Toolbar toolbar;

	@SuppressLint("MissingInflatedId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linkedin_user_details);

		// Calling the factory directly builds a plain new ProjectViewModel that is not kept in
		// this activity's ViewModelStore, so each onCreate gets a fresh one.
		mViewModel = (ProjectViewModel) new ViewModelProvider.NewInstanceFactory().create(ProjectViewModel.class);

		arrayList = new ArrayList<>();

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// getSupportActionBar is non-null here because the toolbar was just installed as the
		// action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		mPrefs = new IdeaPreferences(this);

		txt_firstName = findViewById(R.id.txt_firstName);
		txt_lastName = findViewById(R.id.txt_lastName);
		txt_companyName = findViewById(R.id.txt_companyName);
		txt_designation = findViewById(R.id.txt_designation);
		txt_email = findViewById(R.id.txt_email);
		txt_termsconditions = findViewById(R.id.txt_termsconditions);
		edt_firstName = findViewById(R.id.edt_firstName);
		edt_lastName = findViewById(R.id.edt_lastName);
		edt_companyName = findViewById(R.id.edt_companyName);
		edt_designation = findViewById(R.id.edt_designation);
		checkBox_terms = findViewById(R.id.checkBox_terms);
		btn_continue = findViewById(R.id.btn_continue);
		btnAddCompany = findViewById(R.id.btnAddCompany);

		btnAddCompany.setOnClickListener(view -> {
			Intent mIntent = new Intent(UserDetailedActivity.this, AddCompanyActivity.class);
			// Opens the company form and expects a result under request code 111.
			startActivityForResult(mIntent, 111);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		});

		edt_companyName.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// Every edit, including each keystroke, starts a company search; results arrive
			// through getMResponseQueryCompanies, observed further down.
			public void afterTextChanged(Editable s) {
				mViewModel.getCompaniesByQuery(s.toString());
			}
		});

		fName = mPrefs.getfName();
		lName = mPrefs.getlName();
		cName = mPrefs.getcName();
		desig = mPrefs.getDESIGNATION();
		email = mPrefs.getEMAIL();
		id = mPrefs.getID();
		picture_url = mPrefs.getProfileUrlS();

		// The same pattern repeats for four fields: a non-empty stored value goes into the label,
		// hides the input and sets the flag. A null or empty value shows the input instead, e.g.
		// cName "" leaves the company autocomplete visible and isCompanyNameexist false.
		if (cName != null && cName.length() > 0) {
			txt_companyName.setText(cName);
			isCompanyNameexist = true;
			edt_companyName.setVisibility(View.GONE);
			txt_companyName.setVisibility(View.VISIBLE);
		} else {
			isCompanyNameexist = false;
			edt_companyName.setVisibility(View.VISIBLE);
			txt_companyName.setVisibility(View.GONE);
		}
		if (desig != null && desig.length() > 0) {
			txt_designation.setText(desig);
			isDesignationexist = true;
			edt_designation.setVisibility(View.GONE);
			txt_designation.setVisibility(View.VISIBLE);
		} else {
			isDesignationexist = false;
			edt_designation.setVisibility(View.VISIBLE);
			txt_designation.setVisibility(View.GONE);
		}
		if (fName != null && fName.length() > 0) {
			txt_firstName.setText(fName);
			isFirstNameexist = true;
			edt_firstName.setVisibility(View.GONE);
			txt_firstName.setVisibility(View.VISIBLE);
		} else {
			isFirstNameexist = false;
			edt_firstName.setVisibility(View.VISIBLE);
			txt_firstName.setVisibility(View.GONE);
		}
		if (lName != null && lName.length() > 0) {
			txt_lastName.setText(lName);
			isLastNameexist = true;
			edt_lastName.setVisibility(View.GONE);
			txt_lastName.setVisibility(View.VISIBLE);
		} else {
			isLastNameexist = false;
			edt_lastName.setVisibility(View.VISIBLE);
			txt_lastName.setVisibility(View.GONE);
		}
		// Email is always read-only. The name labels are set again here even when they are hidden.
		txt_email.setText(email);
		txt_firstName.setText(fName);
		txt_lastName.setText(lName);

		txt_termsconditions.setText(Html.fromHtml("<u>Terms and Conditions</u>"));
		txt_termsconditions.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), TermsAndConditionsActivity.class);
				// Forwards the current field values; text typed into inputs is not included,
				// because the fields are only updated inside the Continue handler.
				mIntent.putExtra("id", id);
				mIntent.putExtra("fname", fName);
				mIntent.putExtra("lname", lName);
				mIntent.putExtra("cname", cName);
				mIntent.putExtra("email", email);
				mIntent.putExtra("desig", desig);
				mIntent.putExtra("picture_url", picture_url);
				startActivity(mIntent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		btn_continue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only fields without a stored value are read from their inputs, so an empty input
				// leaves e.g. fName as "" and fails the check below.
				if (!isCompanyNameexist) {
					cName = edt_companyName.getText().toString();
				}
				if (!isDesignationexist) {
					desig = edt_designation.getText().toString();
				}
				if (!isFirstNameexist) {
					fName = edt_firstName.getText().toString();
				}
				if (!isLastNameexist) {
					lName = edt_lastName.getText().toString();
				}

				// Checks run in the order first name, last name, company, designation, terms; the
				// first failure shows its toast and nothing is sent. For example, with first name
				// and company both empty, only "Enter First Name" appears.
				if (fName != null && fName.length() > 0) {
					if (lName != null && lName.length() > 0) {
						if (cName != null && cName.length() > 0) {
							if (desig != null && desig.length() > 0) {
								if (checkBox_terms.isChecked()) {
									try {
										object = new JSONObject();
										object.put("email", email);
										object.put("id", id);
										// The username joins the two names with one space, e.g.
										// "Ann" and "Lee" give "Ann Lee".
										object.put("username", fName + " " + lName);
										object.put("first_name", fName);
										object.put("last_name", lName);
										object.put("company_name", cName);
										object.put("designation", desig);
										object.put("picture_url", picture_url);
										object.put("device_type", "Android");

										// Company and designation are saved to preferences before
										// the request is sent, so they persist even if the login
										// later fails.
										mPrefs.setCName(cName);
										mPrefs.setDESIGNATION(desig);
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									// The request is sent only once the token arrives; a failed
									// task or a null token shows a toast and sends nothing.
									FirebaseMessaging.getInstance().getToken()
											.addOnCompleteListener(new OnCompleteListener<String>() {
												@Override
												public void onComplete(@NonNull Task<String> task) {
													try {
														if (!task.isSuccessful() || task.getResult() == null) {
															Toast.makeText(getApplicationContext(), "Unable to fetch messaging token", Toast.LENGTH_LONG).show();
															return;
														}
														// The token is added to the same shared object
														// filled above, just before it is passed to the
														// background task.
														object.put("fcm_reg_id",task.getResult());
														new CheckLinkedInLogin().execute(object);
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											});
								} else {
									Toast.makeText(getApplicationContext(), "Please accept Terms and Conditions", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(UserDetailedActivity.this, "Enter Designation", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(UserDetailedActivity.this, "Enter Company name", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(UserDetailedActivity.this, "Enter Last Name", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(UserDetailedActivity.this, "Enter First Name", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Any error reported by the view model closes the progress dialog.
		mViewModel.getMErrorLD().observe(this, s -> {
			hideProgressDialog();
		});

		// Suggestions are replaced only on a 200 reply with non-empty data; an empty result keeps
		// the previous list. Threshold 1 lets the dropdown open after one typed character.
		mViewModel.getMResponseQueryCompanies().observe(this, searchCompaniesResponseResponse -> {
			if (searchCompaniesResponseResponse.code() == 200) {
				if (searchCompaniesResponseResponse.body() != null) {
					if (!searchCompaniesResponseResponse.body().getData().isEmpty()) {
						arrayList.clear();
						for (CompanyData mIData : searchCompaniesResponseResponse.body().getData()) {
							arrayList.add(mIData.getPost_title());
						}
						adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, arrayList);
						edt_companyName.setAdapter(adapter);
						edt_companyName.setThreshold(1);
					}
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				backToDashBoard();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		// The hardware back key goes through backToDashBoard, which finishes with the fade
		// transition; other keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToDashBoard();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	public void backToDashBoard() {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Opens a dialog only when none is showing, so repeated calls keep the first dialog.
	 */
	public void setProgressMessage(String s) {
		if (mProgressDialog == null) {
			showProgressDialog(s);
		}
	}

	public void showProgressDialog(String message) {
		// Any existing dialog is dismissed first, so only one is ever referenced. It is not
		// cancelable, so the user cannot dismiss it while the request runs.
		hideProgressDialog();
		mProgressDialog = new ProgressDialog(UserDetailedActivity.this, R.style.MyTheme);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	public void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Posts the JSON on a background thread and handles the reply on the main thread, where the
	 * dialog and navigation are safe to touch.
	 */
	public class CheckLinkedInLogin extends AsyncTask<JSONObject, Void, String> {
		@Override
		public void onPreExecute() {
			setProgressMessage("Loading...");
		}

		@Override
		public void onPostExecute(String response) {
			hideProgressDialog();
			System.out.println("@@@ CheckLinkedInLogin response received");
			// A null reply (an exception in doInBackground) or an empty one gives the generic
			// failure toast.
			if (response != null && response.length() > 0) {
				try {
					JSONObject obj = new JSONObject(response);
					// A user_id key marks success. The whole raw reply is stored as the user with
					// login status "true", interest selection opens and this screen finishes.
					// Otherwise the raw reply text is shown in a toast, as it also is when the
					// reply is not valid JSON.
					if (obj.has("user_id")) {
						IdeaPreferences alertCount = new IdeaPreferences(getApplicationContext());
						alertCount.setUser(response);
						alertCount.setLoginStatus("true");
						Toast.makeText(UserDetailedActivity.this, "Login Success", Toast.LENGTH_LONG).show();
						Intent mIntent = new Intent(getApplicationContext(), SelectInterestAreaActivity.class);
						startActivity(mIntent);
						finish();
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					} else {
						Toast.makeText(UserDetailedActivity.this, response, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(UserDetailedActivity.this, response, Toast.LENGTH_LONG).show();

				}
			} else {
				Toast.makeText(UserDetailedActivity.this, "Login failed, please try again", Toast.LENGTH_LONG).show();

			}
		}

		@Override
		public String doInBackground(JSONObject... params) {
			try {
				System.out.println("@@@ CheckLinkedInLogin request...");
				// params[0] is the object passed to execute; any exception from the post makes
				// this method return null.
				String response = Util.excuteJsonPost(params[0], Constants.LOGIN_WITH_LINKEDIN);
				return response;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
