/*
 * Builds a menu screen: a profile header filled from the stored user JSON, the app version, eight
 * fixed buttons and a list of HomeMenu entries. Every click, from a button or a list row, becomes
 * a HomeMenuTypes value handed to the host's HomeMenuCommunicator.displayViewTypes, so navigation
 * lives in the host. The received and submitted counts come from IdeaPreferences each time getData
 * builds the list. onItemClick indexes a freshly built getData list by position, so the order in
 * getData must match the order the adapter shows.
 */
package com.belroVo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belroVo.R;
import com.belroVo.adapter.HomeMenuAdapter;
import com.belroVo.entity.HomeMenu;
import com.belroVo.entity.HomeMenuCommunicator;
import com.belroVo.entity.HomeMenuTypes;
import com.belroVo.entity.User;
import com.belroVo.util.IdeaPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MenuListing extends Fragment implements View.OnClickListener, HomeMenuAdapter.ItemClickListener {
    public AppCompatTextView tvName, tvEmail, tvVersion;
    public AppCompatImageView ivImage;
    public IdeaPreferences mPrefs;
    public HomeMenuCommunicator communicator;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement HomeMenuCommunicator or this cast throws ClassCastException.
        communicator = (HomeMenuCommunicator) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireActivity throws IllegalStateException if the fragment is not attached.
        mPrefs = new IdeaPreferences(requireActivity());
        tvName = view.findViewById(R.id.tvName);
        tvEmail = view.findViewById(R.id.tvEmail);
        ivImage = view.findViewById(R.id.ivImage);
        tvVersion = view.findViewById(R.id.tvVersion);
        // Each of these eight views is routed to onClick, which maps its id to a menu type.
        view.findViewById(R.id.clProfile).setOnClickListener(this);
        view.findViewById(R.id.inviteFriends).setOnClickListener(this);
        view.findViewById(R.id.gigStar).setOnClickListener(this);
        view.findViewById(R.id.gigLancer).setOnClickListener(this);
        view.findViewById(R.id.innovation).setOnClickListener(this);
        view.findViewById(R.id.tvLogout).setOnClickListener(this);
        view.findViewById(R.id.assistantOnWhatsApp).setOnClickListener(this);
        view.findViewById(R.id.assistantOnEmail).setOnClickListener(this);

        RecyclerView menuRecyclerView = view.findViewById(R.id.menuRecyclerView);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // The list comes from getData and this fragment receives its row clicks through
        // onItemClick.
        HomeMenuAdapter menuAdapter = new HomeMenuAdapter(requireActivity(), getData(), this);
        menuRecyclerView.setAdapter(menuAdapter);

        // Runs after every header view is looked up, since setData writes to them.
        setData();
    }

    /**
     * The user is stored as a JSON string; an empty string leaves the name and email as laid out,
     * and a null parse result is skipped.
     */
    public final void setData() {
        String user = mPrefs.getUser();
        if (!user.isEmpty()) {
            User user1 = new Gson().fromJson(user, User.class);
            if (user1 != null) {
                tvName.setText(user1.getUsername());
                tvEmail.setText(user1.getEmail());
                user1.getPicture_url();
            }
        }

        try {
            // Reads versionName for this app's own package; on NameNotFoundException the trace is
            // printed and the version text stays as laid out.
            PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String versionName = pinfo.versionName;
            tvVersion.setText("Version: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 15 entries in a fixed order; the third argument is a count, which is 0 except for
     * the two idea entries.
     */
    public final ArrayList<HomeMenu> getData() {
        ArrayList<HomeMenu> data = new ArrayList<>();
        data.add(new HomeMenu(R.mipmap.home_icon, getString(R.string.home), 0, false, HomeMenuTypes.HOME));
        data.add(new HomeMenu(R.drawable.project_ico, getString(R.string.create_company), 0, true, HomeMenuTypes.CREATE_COMPANY));

        data.add(new HomeMenu(R.drawable.ic_search, getString(R.string.recommondation_engine), 0, true, HomeMenuTypes.RECOMMENDATION_ENGINE));
        data.add(new HomeMenu(R.drawable.cool_innovation_day, getString(R.string.cool_idea), 0, true, HomeMenuTypes.SUBMIT_COOL_INNOVATION));
        data.add(new HomeMenu(R.drawable.blog_2, getString(R.string.company_members), 0, true, HomeMenuTypes.COMPANY_MEMBERS));
        data.add(new HomeMenu(R.drawable.team_icon, getString(R.string.myTeam), 0, false, HomeMenuTypes.MY_TEAM));
        data.add(new HomeMenu(R.mipmap.ic_create_white, getString(R.string.post_a_problem), 0, false, HomeMenuTypes.POST_A_PROBLEM));
        data.add(new HomeMenu(R.mipmap.chat_icon, getString(R.string.problem_statement), 0, false, HomeMenuTypes.PROBLEM_STATEMENTS));
        data.add(new HomeMenu(R.mipmap.nidea_bulb, getString(R.string.submit_idea), 0, false, HomeMenuTypes.SUBMIT_IDEA));
        // The count is parsed only when the stored text is non-null, non-empty and not "null",
        // otherwise 0; e.g. "5" gives 5 and "null" gives 0. Other text goes to Integer.parseInt,
        // which throws NumberFormatException if it is not a whole number.
        HomeMenu obj = new HomeMenu(R.mipmap.chat_icon, getString(R.string.idea_received), mPrefs.getReceivedCount() != null && !mPrefs.getReceivedCount().isEmpty() && !mPrefs.getReceivedCount().equalsIgnoreCase("null") ? Integer.parseInt(mPrefs.getReceivedCount()) : 0, false, HomeMenuTypes.IDEAS_RECEIVED);
        data.add(obj);
        // Same rule as the received count, applied to the submitted count.
        obj = new HomeMenu(R.mipmap.idea_submitted_32, getString(R.string.idea_submitted), mPrefs.getSubmitCount() != null && !mPrefs.getSubmitCount().isEmpty() && !mPrefs.getSubmitCount().equalsIgnoreCase("null") ? Integer.parseInt(mPrefs.getSubmitCount()) : 0, false, HomeMenuTypes.IDEAS_SUBMITTED);
        data.add(obj);
        data.add(new HomeMenu(R.mipmap.preferences_32, getString(R.string.preferences), 0, false, HomeMenuTypes.PREFERENCES));
        data.add(new HomeMenu(R.drawable.tv_icon, getString(R.string.startupTv), 0, false, HomeMenuTypes.START_UP_TV));
        data.add(new HomeMenu(R.drawable.news_icon, getString(R.string.news), 0, false, HomeMenuTypes.NEWS));
        data.add(new HomeMenu(R.drawable.estimation_icon, getString(R.string.app_estimate), 0, true, HomeMenuTypes.APP_ESTIMATE));
        return data;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_fragment, container, false);
    }

    /**
     * Suppresses the lint warning about switching on resource ids.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // An id not listed here falls through and does nothing.
        switch (view.getId()) {
            case R.id.clProfile:
                communicator.displayViewTypes(HomeMenuTypes.PROFILE);
                break;
            case R.id.inviteFriends:
                communicator.displayViewTypes(HomeMenuTypes.INVITE);
                break;
            case R.id.gigStar:
                communicator.displayViewTypes(HomeMenuTypes.GIG_STAR_HQ);
                break;
            case R.id.gigLancer:
                communicator.displayViewTypes(HomeMenuTypes.GIG_LANCER);
                break;
            case R.id.innovation:
                communicator.displayViewTypes(HomeMenuTypes.INNOVATION);
                break;
            case R.id.tvLogout:
                communicator.displayViewTypes(HomeMenuTypes.LOGOUT);
                break;
            case R.id.assistantOnWhatsApp:
                communicator.displayViewTypes(HomeMenuTypes.ASSISTANT_WHATSAPP);
                break;
            case R.id.assistantOnEmail:
                communicator.displayViewTypes(HomeMenuTypes.ASSISTANT_EMAIL);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rebuilds the whole list, re-reading both stored counts, just to read one entry's type;
        // position must lie within the 15 entries.
        communicator.displayViewTypes(getData().get(position).getType());
    }
}
