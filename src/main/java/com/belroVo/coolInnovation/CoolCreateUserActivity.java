/*
 * Turns the parent screen's hand-off to ComposeActivity into a result for the caller. When a user
 * has been created, the new user is built from the outgoing intent's extras and the name and email
 * fields. That user is appended to the picked list that came in on this screen's own launching
 * intent, and the screen finishes instead of opening the composer. Every other startActivity call
 * behaves as usual.
 */
package com.belroVo.coolInnovation;

import android.content.Intent;

import com.belroVo.activity.ComposeActivity;
import com.belroVo.activity.CreateUserActivity;
import com.belroVo.entity.CompanyUser;
import com.belroVo.util.ColorGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * CreateUserActivity for a cool innovation: once the user is created, instead of opening ComposeActivity
 * the new user joins the picked users ("coolData"), returned with result 100. The caller opens this
 * screen only while fewer than five are picked.
 */
public class CoolCreateUserActivity extends CreateUserActivity {

    @Override
    public void startActivity(Intent compose) {
        // An intent with no explicit component, or one aimed at any other activity, passes through
        // unchanged.
        if (compose.getComponent() == null || !compose.getComponent().getClassName().equals(ComposeActivity.class.getName())) {
            super.startActivity(compose);
            return;
        }
        // The picked list is read from the intent that launched this screen, not from the compose
        // intent.
        ArrayList<CompanyUser> picked = new Gson().fromJson(getIntent().getStringExtra("coolData"), new TypeToken<ArrayList<CompanyUser>>() {
        }.getType());
        CompanyUser user = new CompanyUser();
        // Only element 0 of each list extra is read.
        user.setUser_id(compose.getStringArrayListExtra("userIds").get(0));
        user.setDesignation(compose.getStringArrayListExtra("designations").get(0));
        user.setCompany_id(compose.getStringExtra("company_id"));
        user.setCompany_name(compose.getStringExtra("company_name"));
        // The first and last name are joined with one space, so "Ann" and "Lee" give "Ann Lee".
        user.setUsername(edt_first_name.getText() + " " + edt_last_name.getText());
        user.setEmail(edt_email.getText().toString());
        user.setColor(ColorGenerator.MATERIAL.getRandomColor());
        // Duplicates are matched by user id, so creating an already-picked user leaves the list as
        // it was.
        if (!CoolCompanyUsersActivity.contains(picked, user.getUser_id())) picked.add(user);
        // The whole list is serialized again, and ComposeActivity is never started on this path.
        setResult(100, new Intent().putExtra("coolData", new Gson().toJson(picked)));
        finish();
    }
}
