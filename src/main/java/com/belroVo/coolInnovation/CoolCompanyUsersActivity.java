/*
 * Overrides only the cool-submit menu item of CompanyUsersActivity; every other item goes to the
 * parent. It merges the checked members of companyCopyUsersArrayList into the list decoded from
 * the coolData extra. Each new member is tagged with this screen's company_id and company_name,
 * and the combined list goes back as JSON.
 */
package com.belroVo.coolInnovation;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import com.belroVo.R;
import com.belroVo.activity.CompanyUsersActivity;
import com.belroVo.entity.CompanyUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * CompanyUsersActivity for a cool innovation: the submit item adds the checked members of this company
 * to the users already picked ("coolData") and returns them with result 100, at most five in all.
 */
public class CoolCompanyUsersActivity extends CompanyUsersActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_submit_cool) {
            return super.onOptionsItemSelected(item);
        }
        // coolData has to hold a JSON array, possibly empty: the users the caller has already
        // picked.
        ArrayList<CompanyUser> picked = new Gson().fromJson(getIntent().getStringExtra("coolData"), new TypeToken<ArrayList<CompanyUser>>() {
        }.getType());
        int before = picked.size();
        for (CompanyUser user : companyCopyUsersArrayList) {
            // Users already in the list with the same user_id are skipped, so opening a company
            // again does not add duplicates.
            if (user.isSelected() && !contains(picked, user.getUser_id())) {
                user.setCompany_id(company_id);
                user.setCompany_name(company_name);
                picked.add(user);
            }
        }
        // Compared with the starting size, so only newly added users count; checking only members
        // already picked still shows the select message.
        if (picked.size() == before) {
            Toast.makeText(getApplicationContext(), "Select at least one user", Toast.LENGTH_SHORT).show();
        } else if (picked.size() > 5) {
            Toast.makeText(getApplicationContext(), "Maximum 5 user only can select!!", Toast.LENGTH_SHORT).show();
        } else {
            setResult(100, new Intent().putExtra("coolData", new Gson().toJson(picked)));
            finish();
        }
        return true;
    }

    /**
     * Linear scan comparing user_id strings with equals.
     */
    static boolean contains(ArrayList<CompanyUser> users, String userId) {
        for (CompanyUser user : users) {
            if (user.getUser_id().equals(userId)) return true;
        }
        return false;
    }
}
