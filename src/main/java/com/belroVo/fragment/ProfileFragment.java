/*
 * Lets the signed-in user view and edit their profile and profile picture. onCreateView parses the
 * stored user JSON from preferences, shows its picture, and, when online, starts GetProfile, which
 * fills the form and attaches the seniority spinner. The image area opens a Camera/Gallery
 * chooser; picked images come back through onActivityResult, are compressed, and their path is
 * kept in filePath. The options-menu update item runs updateprofile, which validates, builds a
 * JSON body (with the image base64-encoded when filePath is set) and posts it through
 * UpdateProfile. Both tasks share one progress dialog field, and a successful update stores the
 * reply as the new user and returns to HomeNewActivity.
 */
package com.belroVo.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belroVo.R;
import com.belroVo.activity.HomeNewActivity;
import com.belroVo.entity.User;
import com.belroVo.util.ConnectionDetector;
import com.belroVo.util.Constants;
import com.belroVo.util.FileUtils;
import com.belroVo.util.IdeaPreferences;
import com.belroVo.util.NewRoundImage;
import com.belroVo.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.imagepicker.DefaultCallback;
import com.imagepicker.EasyImage;
import com.imagepicker.MediaFile;
import com.imagepicker.MediaSource;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; only the image area (rlImage) is registered, in onCreateView.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Each edit field is filled from one key of the GetProfile response and read back by
     * updateprofile into one key of the update request.
     */
    public EditText edt_first_name, edt_last_name, edt_designation, edt_direct_phone, edt_cell_phone, edt_address_1, edt_address_2;
    public EditText edt_city, edt_state, edt_postal_code, edt_country, edt_twitter_link, edt_linkedIn_url, edt_description;
    public EditText edt_technology_responsibilities, edt_company_name, edt_my_notes, edt_interest_area;

    /**
     * Holds the stored user JSON. It is read in onCreateView and updateprofile and replaced by the
     * server reply after a successful update.
     */
    public IdeaPreferences mPrefs;
    /**
     * Parsed from the stored user JSON. Its user_id is the query parameter of GetProfile and the
     * user_id sent by updateprofile.
     */
    public User user;
    public NewRoundImage img_profile;
    public Spinner sp_seniority_level;
    /**
     * Built in onCreateView but attached to sp_seniority_level only in GetProfile.onPostExecute.
     */
    public ArrayAdapter<String> adapter;

    /**
     * Its value equals the request code that the gallery branch of onActivityResult compares
     * against (that branch uses the literal 2).
     */
    public int PICKFILE_REQUEST_CODE = 2;
    public List<String> seniorityLevel = new ArrayList<String>();
    public RelativeLayout rlImage;

    /**
     * The one progress dialog shared by GetProfile and UpdateProfile; it is null whenever none is
     * showing.
     */
    public ProgressDialog mProgressDialog = null;
    public Gson gson;

    /**
     * The position in this array is the seniority index exchanged with the server, so index 0 is
     * "Sr.Management" and index 2 is "Jr.Management".
     */
    public String[] messageType = {"Sr.Management", "Middle Management", "Jr.Management"};
    /**
     * filePath is null until an image is chosen, then holds the absolute path of the latest pick;
     * when it is set, updateprofile uploads that file. selected_seniority_level_index is written
     * only by the spinner listener.
     */
    public String selected_seniority_level_index, selected_seniority_level, filePath = null;

    public ConnectionDetector connectionDetector;
    /**
     * Content Uri that the camera branch of onActivityResult reads only when it is non-null.
     */
    public Uri file;
    /**
     * Shared by the camera and gallery openers and by onActivityResult, which hands every result
     * to it.
     */
    public EasyImage easyImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        // The root view must be focusable and focused so that its key listener below receives the
        // Back key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();

        mPrefs   = new IdeaPreferences(getActivity());

        try {
            rlImage = v.findViewById(R.id.rlImage);
            rlImage.setOnClickListener(this);
            edt_interest_area = v.findViewById(R.id.edt_interest_area);
            edt_first_name  = v.findViewById(R.id.edt_first_name);
            edt_last_name   = v.findViewById(R.id.edt_last_name);
            edt_designation = v.findViewById(R.id.edt_designation);
            edt_direct_phone = v.findViewById(R.id.edt_direct_phone);
            edt_cell_phone = v.findViewById(R.id.edt_cell_phone);
            edt_address_1  = v.findViewById(R.id.edt_address_1);
            edt_address_2 = v.findViewById(R.id.edt_address_2);

            edt_city  = v.findViewById(R.id.edt_city);
            edt_state = v.findViewById(R.id.edt_state);
            edt_postal_code  = v.findViewById(R.id.edt_postal_code);
            edt_country = v.findViewById(R.id.edt_country);

            edt_twitter_link  = v.findViewById(R.id.edt_twitter_link);
            edt_linkedIn_url  = v.findViewById(R.id.edt_linkedIn_url);

            edt_description = v.findViewById(R.id.edt_description);
            edt_technology_responsibilities = v.findViewById(R.id.edt_technology_responsibilities);
            edt_company_name  = v.findViewById(R.id.edt_company_name);
            edt_my_notes = v.findViewById(R.id.edt_my_notes);

            sp_seniority_level  = (Spinner) v.findViewById(R.id.sp_seniority_level);
            img_profile  = (NewRoundImage) v.findViewById(R.id.img_profile);
            // Captured images stay in the app's own folder and are not copied into the public
            // gallery.
            easyImage = new EasyImage.Builder(getActivity())
                    .setCopyImagesToPublicGalleryFolder(false)
                    .setFolderName("BelroVo")
                    .build();

            gson = new Gson();
            // If nothing is stored, user is null and the next line throws; the catch below then
            // skips the rest of this block, including the profile fetch.
            String userStr = mPrefs.getUser();
            user = gson.fromJson(userStr, User.class);

            String picURL = user.getPicture_url();

            if (picURL!=null && !TextUtils.isEmpty(picURL)) {
                // Spaces are percent-encoded before loading; for example "my pic.jpg" becomes
                // "my%20pic.jpg".
                String image_url = picURL.replaceAll(" ", "%20");
                // The placeholder shows while loading and on failure. The setResource override
                // puts the decoded bitmap straight into the round image view.
                Glide.with(getActivity()).load(image_url).asBitmap()
                        .placeholder(R.mipmap.user_)
                        .error(R.mipmap.user_)
                        .into(new BitmapImageViewTarget(img_profile) {
                            @Override
                            public void setResource(Bitmap resource) {
                                img_profile.setImageBitmap(resource);
                            }
                        });

            } else {
                img_profile.setImageResource(R.mipmap.user_);
            }


            // Only the adapter is prepared here; GetProfile attaches it once the saved seniority
            // index is known.
            adapter = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_spinner_item, messageType);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            connectionDetector  = new ConnectionDetector(getActivity());
            // Online starts the fetch. Offline only shows an alert, so the fields stay empty and
            // the spinner gets no adapter.
            if(connectionDetector.isConnectingToInternet()){
                // Replaces the calling thread's StrictMode policy with one that permits every
                // operation, before the fetch task starts.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                new GetProfile().execute();
            }
            else{
                network();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached outside the try, so Back handling works even when the setup above failed.
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {

                // Acting only on ACTION_DOWN means the matching ACTION_UP is not handled a second
                // time.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:

                            // Back does not pop the fragment; it opens HomeNewActivity and
                            // finishes the host activity, and returning true consumes the key.
                            startActivity(new Intent(getActivity(), HomeNewActivity.class));
                            getActivity().finish();

                            return true;
                        default:
                            break;
                    }

                }
                // Other keys, and every ACTION_UP, are left unconsumed for normal handling.
                return false;
            }
        });

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item with id action_profile_update is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.options_preferences, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not invoked and the update item
        // never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {

        // rlImage is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.rlImage:

                createPopupWithOptions();

                break;


        }
    }

    /**
     * Opens the camera through easyImage; the picked file comes back in onActivityResult. Any
     * exception is swallowed, so a failure opens nothing and shows no message.
     */
    public final void showCameraPreview() {

        try {
            easyImage.openCameraForImage(getActivity());
        }
        catch(Exception e){
        }
    }

    /**
     * Shows a Camera/Gallery/Cancel dialog. Each option opens its source only when its permissions
     * are already granted; otherwise it just requests them.
     */
    public final void createPopupWithOptions() {

        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select");
        // item is the index into items: 0 is Camera, 1 is Gallery, 2 is Cancel.
        builder.setItems(items, (dialog, item) -> {

            if (item == 0) {
                dialog.dismiss();

                    // 0 is the value of PackageManager.PERMISSION_GRANTED. Camera needs camera,
                    // read-storage and write-storage permissions all granted.
                    if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)==0 &&
                            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)==0
                            && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)==0) {
                        showCameraPreview();
                    }else{

                        // Each check requests its permission only if it is missing. Nothing opens
                        // from here, so the camera starts only when the option is chosen again
                        // with all three granted.
                        checkCameraPermission();
                        checkWriteExternalStorage();
                        checkReadExternalStorage();

                    }


            } else if (item == 1) {
                dialog.dismiss();

                // Gallery needs read and write storage permissions but not the camera permission.
                if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)==0
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)==0) {
                    dialog.dismiss();
                    showChooser();
                }else{
                    checkWriteExternalStorage();
                    checkReadExternalStorage();
                }


            } else if (item == 2) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Opens the gallery picker through easyImage; the selection arrives in onActivityResult.
     */
    public final void showChooser() {
        easyImage.openGallery(getActivity());

    }


    /**
     * Requests CAMERA with request code 1 whether or not a rationale should be shown; if it is
     * already granted, it only logs.
     */
    public final void checkCameraPermission(){
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        1);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        1);
            }
        } else {
            System.out.println("requestCameraPermission() PERMISSION ALREADY GRANTED");
        }
    }


    /**
     * Requests WRITE_EXTERNAL_STORAGE with request code 3, with toasts around the request when a
     * rationale applies; it does nothing if the permission is already granted.
     */
    public final void checkWriteExternalStorage(){
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(getActivity(), "Write permission is needed to create Excel file " , Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                Toast.makeText(getActivity(), "REQUEST LOCATION PERMISSION", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
        }
    }


    /**
     * Gated on the write-storage grant state. When a rationale applies it requests
     * READ_EXTERNAL_STORAGE, otherwise WRITE_EXTERNAL_STORAGE, both with request code 4.
     */
    public final void checkReadExternalStorage(){


        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(getActivity(), "Write permission is needed to create Excel file " , Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                Toast.makeText(getActivity(), "REQUEST LOCATION PERMISSION", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
            }
        }

    }

    /**
     * Shown by onRequestPermissionsResult when the request-code-0 branch finds no grant.
     */
    public final void showError(){
        Toast.makeText(getActivity(), "Allow external storage reading", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is offered to easyImage first; the request-code branches further down still
        // run for the same result afterwards.
        easyImage.handleActivityResult(requestCode,  resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            @SuppressLint("CheckResult")
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                // Only the first picked file is used; an empty array does nothing.
                if(imageFiles.length>0) {

                    MediaFile mediaFile = imageFiles[0];

                    String filename = mediaFile.getFile().getName();

                    // Counts the dot-separated parts of the name: "photo.jpg" gives 2 and is
                    // accepted, while "my.photo.jpg" gives 3 and is rejected with a toast below.
                    int val = filename.split("\\.").length;

                    // Extension allowlist matched anywhere in the name. .jpg, .jpeg, .png, .pdf
                    // and .doc are matched case-sensitively; .excel, .xlsx, .xls and .zip are
                    // matched after lowercasing. A name matching none of them is ignored silently.
                    if (filename.contains(".jpg") || filename.contains(".jpeg")
                            || filename.contains(".png") || filename.contains(".pdf")
                            || filename.contains(".doc") || filename.contains(".docx")
                            || filename.toLowerCase().contains(".excel") || filename.toLowerCase().contains(".xlsx")
                            || filename.toLowerCase().contains(".xls")  || filename.toLowerCase().contains(".zip")) {

                        if(val > 2){
                            Toast.makeText(getActivity(),
                                    "The Filename should not contain '.' character. Please " +
                                            "rename the file before uploading", Toast.LENGTH_SHORT).show();
                        } else {
                            // Compresses on an io thread and delivers the result on the main
                            // thread, because onPhotosReturned updates a view; errors are only
                            // printed.
                            new Compressor(getActivity())
                                    .compressToFileAsFlowable(mediaFile.getFile())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(file -> {
                                        onPhotosReturned(file);
                                    }, throwable -> throwable.printStackTrace());
                        }
                    }
                }
            }

            @Override
            public void onImagePickerError(@NonNull Throwable error, @NonNull MediaSource source) {
                error.printStackTrace();
            }

            @Override
            public void onCanceled(@NonNull MediaSource source) {
            }
        });

        // The request-code branches below run only when the result is RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 1) {

                System.out.println("onActivity camera");

                try {
                    if (file != null) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), file);
                        if (bitmap != null) {

                            Bitmap bitmap1 = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), file);

                            File f = new File(file.toString());
                            // The shown name comes from filePath, not from file, so filePath must
                            // already be set; otherwise the exception is caught and printed below.
                            String fname = filePath.substring(filePath.lastIndexOf("/")+1);

                            System.out.println(fname);

                                // Only .jpg, .jpeg and .png names, in any case, are displayed.
                                if(fname.toLowerCase().contains(".jpg") || fname.toLowerCase().contains(".jpeg") || fname.toLowerCase().contains(".png")) {

                                    Glide.with(getActivity()).load(filePath).asBitmap()
                                            .placeholder(R.mipmap.user_)
                                            .error(R.mipmap.user_)
                                            .into(new BitmapImageViewTarget(img_profile) {
                                                @Override
                                                public void setResource(Bitmap resource) {
                                                    img_profile.setImageBitmap(resource);
                                                }
                                            });

                                }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == 2) {

                System.out.println("onActivity file");

                Uri uri = data.getData();

                try {
                    System.out.println("@@@@@@@@@@@........" + uri.getScheme());

                        // Resolves the content Uri to a filesystem path; a null or empty result
                        // shows "Invalid File Path" and keeps the previous filePath.
                        String filePathString = FileUtils.getPath(getActivity(), uri);
                        if (filePathString != null && filePathString.length() > 0) {
                            // Stored before the extension check, so a non-image path is still
                            // uploaded by updateprofile even though it is not displayed.
                            filePath = filePathString;

                            String fname = filePathString.substring(filePathString.lastIndexOf("/")+1);
                            System.out.println(fname);

                                if(fname.toLowerCase().contains(".jpg") || fname.toLowerCase().contains(".jpeg") || fname.toLowerCase().contains(".png")) {

                                    Glide.with(getActivity()).load(filePath).asBitmap()
                                            .placeholder(R.mipmap.user_)
                                            .error(R.mipmap.user_)
                                            .into(new BitmapImageViewTarget(img_profile) {
                                                @Override
                                                public void setResource(Bitmap resource) {
                                                    img_profile.setImageBitmap(resource);
                                                }
                                            });

                                }

                        } else {
                            Toast.makeText(getActivity(), "Invalid File Path", Toast.LENGTH_LONG).show();
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Makes the compressed file the image to upload by storing its path in filePath, replacing any
     * earlier choice, and shows it when its name is .jpg, .jpeg or .png in any case.
     */
    public final void onPhotosReturned(File compressedImage){

        filePath = compressedImage.getAbsolutePath();

        String fname = filePath.substring(filePath.lastIndexOf("/")+1);

            if(fname.toLowerCase().contains(".jpg") || fname.toLowerCase().contains(".jpeg") || fname.toLowerCase().contains(".png")) {

                Glide.with(getActivity()).load(filePath).asBitmap()
                        .placeholder(R.mipmap.user_)
                        .error(R.mipmap.user_)
                        .into(new BitmapImageViewTarget(img_profile) {
                            @Override
                            public void setResource(Bitmap resource) {
                                img_profile.setImageBitmap(resource);
                            }
                        });

            }

    }




    /**
     * Handles only request code 0: it reopens the chooser when the first permission was granted
     * and shows showError otherwise. Results for codes 1, 3 and 4 fall through with no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createPopupWithOptions();
                } else {
                    showError();
                }
                return;
            }
        }
    }

    /**
     * Runs updateprofile for the update item and returns true for every item, so each selection is
     * treated as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_profile_update:
                updateprofile();
                break;

        }
        return true;
    }

    /**
     * Shows an informational alert only; the OK button has no action.
     */
    public final void  network(){
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alert.setTitle("Network Un-available")
                .setMessage("Please Check Your Internet Connection")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it validates the required fields and
     * sends the whole form to the server.
     */
    public final void updateprofile() {
        if(getActivity() != null) {
            String str_first_name = edt_first_name.getText().toString();
            String str_last_name = edt_last_name.getText().toString();
            String str_designation = edt_designation.getText().toString();
            String str_direct_phone = edt_direct_phone.getText().toString();
            String str_cell_phone = edt_cell_phone.getText().toString();
            String str_address_1 = edt_address_1.getText().toString();
            String str_address_2 = edt_address_2.getText().toString();
            String str_city = edt_city.getText().toString();
            String str_state = edt_state.getText().toString();
            String str_postal_code = edt_postal_code.getText().toString();
            String str_country = edt_country.getText().toString();
            String str_twitter_link = edt_twitter_link.getText().toString();
            String str_linkedIn_url = edt_linkedIn_url.getText().toString();
            String str_description = edt_description.getText().toString();
            String str_technology_responsibilities = edt_technology_responsibilities.getText().toString();
            String str_company_name = edt_company_name.getText().toString();
            String str_interest_name = edt_interest_area.getText().toString();
            String str_my_notes = edt_my_notes.getText().toString();
            // Checked in order first name, last name, designation; the first blank one shows its
            // toast. For example, first "Ann" and last "  " gives "Enter Last Name".
            if (str_first_name != null && str_first_name.trim().length() > 0) {
                if (str_last_name != null && str_last_name.trim().length() > 0) {
                    if (str_designation != null && str_designation.trim().length() > 0) {
                        try {
                            // Re-reads the stored user so the request carries the current user_id.
                            String userStr = mPrefs.getUser();
                            user = gson.fromJson(userStr, User.class);
                            System.out.println("profile userstr..." + userStr);

                            JSONObject jObjProfile = new JSONObject();
                            jObjProfile.put("user_id", user.getUser_id());
                            jObjProfile.put("first_name", str_first_name);
                            jObjProfile.put("last_name", str_last_name);
                            // With org.json, put with a null value removes the key.
                            // seniority_level is therefore left out when the spinner listener
                            // never ran.
                            jObjProfile.put("seniority_level", selected_seniority_level_index);
                            jObjProfile.put("designation", str_designation);
                            jObjProfile.put("direct_phone", str_direct_phone);
                            jObjProfile.put("cell_phone", str_cell_phone);
                            jObjProfile.put("address_1", str_address_1);
                            jObjProfile.put("address_2", str_address_2);
                            jObjProfile.put("city", str_city);
                            jObjProfile.put("state", str_state);
                            jObjProfile.put("postal_code", str_postal_code);
                            jObjProfile.put("country", str_country);
                            jObjProfile.put("twitter_link", str_twitter_link);
                            jObjProfile.put("linkedin_url", str_linkedIn_url);
                            jObjProfile.put("description", str_description);
                            jObjProfile.put("user_interest", str_interest_name);
                            jObjProfile.put("technology_responsibilities", str_technology_responsibilities);
                            jObjProfile.put("company_name", str_company_name);
                            jObjProfile.put("my_notes", str_my_notes);

                            // The image is attached only when one was chosen in this fragment.
                            if (filePath != null && filePath.length() > 0) {

                                // The segment after the last "/" becomes file_name. For example,
                                // "/data/x/BelroVo/img_01.jpg" is sent as "img_01.jpg".
                                String[] fileNames = filePath.split("/");
                                int lastEle = fileNames.length - 1;
                                File compressedImage = new File(filePath);
                                // The whole file is read in one call into a buffer 100 bytes
                                // larger than the file, and only the bytes actually read are
                                // encoded. For example, a 20,000-byte file gets a 20,100-byte
                                // buffer.
                                byte[] buffer = new byte[(int) compressedImage.length() + 100];
                                int length = new FileInputStream(compressedImage).read(buffer);
                                String encodedString = Base64.encodeToString(buffer, 0, length, Base64.DEFAULT);
                                jObjProfile.put("file_data", encodedString);
                                jObjProfile.put("file_name", fileNames[lastEle]);
                            }

                            // The post runs off the main thread; the reply is handled in
                            // UpdateProfile.onPostExecute.
                            new UpdateProfile().execute(jObjProfile);

                        } catch (JSONException e) {
                            // A failure while building the body only prints the error; no request
                            // is sent and no message is shown.
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Enter Designation", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "Enter Last Name", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "Enter First Name", Toast.LENGTH_SHORT).show();
            }
        }
    }


    //############################ AsyncTask for Profile Update ########################
    public class UpdateProfile extends AsyncTask<JSONObject, Void, String> {

        /**
         * Shows the shared progress dialog before the post starts.
         */
        @Override
        public  void onPreExecute(){
            setProgressMessage("Loading...");
        }

        @Override
        public void onPostExecute(String result) {

            // Results that arrive after the fragment is detached are dropped.
            if(getActivity() != null) {

                hideProgressDialog();
                // A null or empty reply, for example after a network failure, hides the dialog and
                // shows nothing.
                if (result != null && result.length() > 0) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);

                        // Success is judged only by a "user_id" key. The whole reply is then saved
                        // as the stored user, which onCreateView and updateprofile later parse as
                        // User.
                        if (jsonObj.has("user_id")) {
                            mPrefs.setUser(result);
                            success();
                        }
                        else {
                            Toast.makeText(getActivity(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }

        /**
         * Posts the body to Constants.PROFILE_EDIT through Util.excuteJsonPost; any exception
         * yields null, which onPostExecute ignores.
         */
        @Override
        public String doInBackground(JSONObject... params) {

            String result = null;
            try {

                result = Util.excuteJsonPost(params[0], Constants.PROFILE_EDIT);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return result;
        }
    }


    /**
     * Fetches the profile of the stored user, fills the form, and then attaches the seniority
     * spinner. The spinner is set up whenever the fragment is still attached, even if the fetch or
     * parse failed.
     */
    public class GetProfile extends AsyncTask<Void, Void, String> {

        private GetProfile() {
        }

        @Override
        public  void onPreExecute(){
            setProgressMessage("Loading...");
        }

        @Override
        public void onPostExecute(String result) {

            if(getActivity() != null) {

                hideProgressDialog();
                // Index 0 is the default when there is no reply, no key "3", or a value that is
                // not a number.
                int ss_seniority_level_index = 0;
                if (result != null && result.length() > 0) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);

                        // An empty object fills nothing, but the spinner is still set up below.
                        if (jsonObj.length() > 0) {
                            // Supplies the fallback designation and company name when the reply
                            // lacks them or leaves them empty.
                            IdeaPreferences ideaPreferences = new IdeaPreferences(getActivity());

                            // Reply keys are numbered strings, each mapped to one field: "1" first
                            // name, "2" last name, "3" seniority index, "4" designation, and so on
                            // up to "18" for notes. Only user_interest uses a named key.
                            if (jsonObj.has("1")) {
                                String str_first_name = jsonObj.getString("1");
                                edt_first_name.setText(str_first_name);
                            }
                            if (jsonObj.has("2")) {
                                String str_last_name = jsonObj.getString("2");
                                edt_last_name.setText(str_last_name);
                            }
                            if (jsonObj.has("user_interest")){
                                String str_interest_name = jsonObj.getString("user_interest");
                                edt_interest_area.setText(str_interest_name);
                            }


                            if (jsonObj.has("3")) {
                                String str_ss_index = jsonObj.getString("3");
                                try {
                                    // For example, "2" selects "Jr.Management", while "x" throws
                                    // and falls back to 0.
                                    ss_seniority_level_index = Integer.parseInt(str_ss_index);
                                } catch (Exception e) {

                                    ss_seniority_level_index = 0;
                                }

                            }


                            if (jsonObj.has("4")) {
                                String str_designation = jsonObj.getString("4");
                                // A missing or empty designation falls back to the value stored in
                                // preferences.
                                if (!TextUtils.isEmpty(str_designation))
                                    edt_designation.setText(str_designation);
                                else
                                    edt_designation.setText(ideaPreferences.getDESIGNATION());
                            }
                            else
                                edt_designation.setText(ideaPreferences.getDESIGNATION());

                            if (jsonObj.has("5")) {
                                String str_direct_phone = jsonObj.getString("5");
                                edt_direct_phone.setText(str_direct_phone);
                            }
                            if (jsonObj.has("6")) {
                                String str_cell_phone = jsonObj.getString("6");
                                edt_cell_phone.setText(str_cell_phone);
                            }
                            if (jsonObj.has("7")) {
                                String str_address_1 = jsonObj.getString("7");
                                edt_address_1.setText(str_address_1);
                            }
                            if (jsonObj.has("8")) {
                                String str_address_2 = jsonObj.getString("8");
                                edt_address_2.setText(str_address_2);
                            }
                            if (jsonObj.has("9")) {
                                String str_city = jsonObj.getString("9");
                                edt_city.setText(str_city);
                            }
                            if (jsonObj.has("10")) {
                                String str_state = jsonObj.getString("10");
                                edt_state.setText(str_state);
                            }
                            if (jsonObj.has("11")) {
                                String str_postal_code = jsonObj.getString("11");
                                edt_postal_code.setText(str_postal_code);
                            }
                            if (jsonObj.has("12")) {
                                String str_country = jsonObj.getString("12");
                                edt_country.setText(str_country);
                            }
                            if (jsonObj.has("13")) {
                                String str_twitter_link = jsonObj.getString("13");
                                edt_twitter_link.setText(str_twitter_link);
                            }
                            if (jsonObj.has("14")) {
                                String str_linkedIn_url = jsonObj.getString("14");
                                edt_linkedIn_url.setText(str_linkedIn_url);
                            }
                            if (jsonObj.has("15")) {
                                String str_description = jsonObj.getString("15");
                                edt_description.setText(str_description);
                            }
                            if (jsonObj.has("16")) {
                                String str_technology_responsibilities = jsonObj.getString("16");
                                edt_technology_responsibilities.setText(str_technology_responsibilities);
                            }
                            if (jsonObj.has("17")) {
                                String str_company_name = jsonObj.getString("17");
                                // A missing or empty company name falls back to the name stored in
                                // preferences.
                                if(!TextUtils.isEmpty(str_company_name))
                                    edt_company_name.setText(str_company_name);
                                else
                                    edt_company_name.setText(ideaPreferences.getcName());
                            }

                            else
                                edt_company_name.setText(ideaPreferences.getcName());
                            if (jsonObj.has("18")) {
                                String str_my_notes = jsonObj.getString("18");
                                edt_my_notes.setText(str_my_notes);
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed reply leaves unfilled fields untouched; the spinner is still
                        // set up below.
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("@@@ seniorityIndex......"+ss_seniority_level_index);
                try {
                    // The adapter is attached only now, so the saved index can be selected
                    // straight away.
                    sp_seniority_level.setAdapter(adapter);
                    sp_seniority_level.setSelection(ss_seniority_level_index);

                    // selected_seniority_level_index is set only through this listener, and
                    // updateprofile sends it as seniority_level.
                    sp_seniority_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The position is stored as a string; position 1 becomes "1".
                            selected_seniority_level_index = String.valueOf(i);
                            selected_seniority_level = adapterView.getItemAtPosition(i).toString();
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        public String doInBackground(Void... params) {

            String result = null;
            try {
                // The request URL is GET_PROFILE with ?user_id=<id> appended. A null user throws
                // here, and the task returns null.
                result = Util.excuteGet(Constants.GET_PROFILE+"?user_id="+user.getUser_id());
            } catch (Exception e) {
                e.printStackTrace();
                return  null;
            }
            return result;
        }
    }


    /**
     * Creates the dialog only when none is showing. An existing dialog is reused, so overlapping
     * tasks share one dialog, and the first to finish hides it for both.
     */
    public void setProgressMessage(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("");
        } else {
            showProgressDialog(message);
        }
    }

    public void showProgressDialog(String message) {
        // Dismisses any earlier dialog first, so the field never loses track of a visible one.
        hideProgressDialog();

        mProgressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
        mProgressDialog.setMessage("");
        // Not cancelable, so the user waits until a task's onPostExecute hides it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }


    public void hideProgressDialog() {

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field lets the next setProgressMessage create a fresh dialog.
            mProgressDialog = null;
        }
    }

    /**
     * Confirms the update; pressing OK opens HomeNewActivity and finishes the host activity, and
     * any failure there is only printed.
     */
    public final void success() {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alert.setTitle("Success")
                .setMessage("Profile updated successfully")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            Intent intent = new Intent(getActivity(), HomeNewActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .show();
    }

}
