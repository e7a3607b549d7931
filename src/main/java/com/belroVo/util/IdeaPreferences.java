/*
 * Stores app session and profile values as strings and booleans in the private "idea_preferences"
 * SharedPreferences file, exposed as get/set pairs over fixed keys. An instance must be
 * constructed before any accessor is used, because the constructor assigns the static store and
 * editor that every method reads and writes. Every setter commits synchronously, so the value is
 * on disk when the call returns. resetPreferences clears the idea, user and post fields and leaves
 * the login, intro and profile keys in place.
 */
package com.belroVo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class IdeaPreferences {
    /**
     * Static, so every instance shares one store; each new construction replaces it with a fresh
     * handle on the same file.
     */
    public static SharedPreferences sharedPref;
    /**
     * One editor is created per construction and reused by all setters; each put is followed by
     * its own commit, so no edit stays pending between calls.
     */
    public static SharedPreferences.Editor editor;

    /**
     * The lint warning is suppressed because this editor is committed later, inside each setter.
     */
    @SuppressLint("CommitPrefEdits")
    public IdeaPreferences(Context context) {
        sharedPref = context.getSharedPreferences("idea_preferences", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
    }

    /**
     * The login status string is stored under the key "false"; it reads null until setLoginStatus
     * runs and again after resetPreferences.
     */
    public String getLoginStatus() {
        return sharedPref.getString("false",null);
    }
    public void setLoginStatus(String loginsStatus) {
        editor.putString("false",loginsStatus);
        editor.commit();
    }

    /**
     * Writes the "login" flag that getLoginDone reads back, with false as the default when it was
     * never set; resetPreferences leaves it unchanged.
     */
    public void isLoginDone(Boolean status) {
        editor.putBoolean("login",status);
        editor.commit();
    }
    public boolean getLoginDone() {
        return sharedPref.getBoolean("login",false);
    }

    public void isIntroDone(Boolean status) {
        editor.putBoolean("intro",status);
        editor.commit();
    }
    public boolean getIntroDone() {
        return sharedPref.getBoolean("intro",false);
    }

    public String getUser() {
        return sharedPref.getString("user",null);
    }
    public void setUser(String user) {
        editor.putString("user",user);
        editor.commit();
    }

    public String getIdea() {
        return sharedPref.getString("idea",null);
    }
    public void setIdea(String idea) {
        editor.putString("idea",idea);
        editor.commit();
    }

    /**
     * Stored under the key "true", which resetPreferences removes.
     */
    public void setShowWelcomeCard(String welcomeCard) {
        editor.putString("true",welcomeCard);
        editor.commit();
    }

    /**
     * Counts are kept as strings: null before the first set but "" after resetPreferences, so
     * callers parsing them must handle both.
     */
    public String getReceivedCount() {
        return sharedPref.getString("receive_count",null);
    }
    public void setReceivedCount(String count) {
        editor.putString("receive_count",count);
        editor.commit();
    }

    public String getSubmitCount() {
        return sharedPref.getString("submit_count",null);
    }
    public void setSubmitCount(String count) {
        editor.putString("submit_count",count);
        editor.commit();
    }

    /**
     * Putting null removes a key in SharedPreferences, so the first four keys fall back to their
     * getter defaults; the counts and post fields are overwritten with "" instead. All edits go
     * out in one commit.
     */
    public void resetPreferences(){
        editor.putString("false",null);
        editor.putString("user",null);
        editor.putString("idea",null);
        editor.putString("true",null);
        editor.putString("receive_count","");
        editor.putString("submit_count","");
        editor.putString("post_idea","");
        editor.putString("post_problem","");
        editor.commit();
    }

    /**
     * The getters from here on default to "" rather than null when a key is unset.
     */
    public String getID() {
        return sharedPref.getString("id", "");
    }
    public void setID(String user_id) {
        editor.putString("id", user_id);
        editor.commit();
    }

    public String getfName() {
        return sharedPref.getString("fname", "");
    }
    public void setFName(String fname) {
        editor.putString("fname", fname);
        editor.commit();
    }

    public String getlName() {
        return sharedPref.getString("lname", "");
    }
    public void setLName(String lname) {
        editor.putString("lname", lname);
        editor.commit();
    }

    public String getcName() {
        return sharedPref.getString("cname", "");
    }
    public void setCName(String cname) {
        editor.putString("cname", cname);
        editor.commit();
    }

    public String getEMAIL() {
        return sharedPref.getString("email", "");
    }
    public void setEMAIL(String email) {
        editor.putString("email", email);
        editor.commit();
    }

    public String getDESIGNATION() {
        return sharedPref.getString("desig", "");
    }
    public void setDESIGNATION(String desig) {
        editor.putString("desig", desig);
        editor.commit();
    }

    public String getProfileUrlS() {
        return sharedPref.getString("picture_url", "");
    }
    public void setProfileUrlS(String image) {
        editor.putString("picture_url",image);
        editor.commit();
    }

    public String getPostProblem() {
        return sharedPref.getString("post_problem", "");
    }
    public void setPostProblem(String post_problem) {
        editor.putString("post_problem",post_problem);
        editor.commit();
    }

    public String getPostIdea() {
        return sharedPref.getString("post_idea", "");
    }
    public void setPostIdea(String post_idea) {
        editor.putString("post_idea",post_idea);
        editor.commit();
    }

    /**
     * The token under "access_tokens" is not cleared by resetPreferences.
     */
    public String getProjectToken() {
        return sharedPref.getString("access_tokens", "");
    }
    public void setProjectToken(String access_tokens) {
        editor.putString("access_tokens",access_tokens);
        editor.commit();
    }

    /**
     * Writes the "alert" boolean, which resetPreferences leaves unchanged.
     */
    public void setAlert(Boolean status) {
        editor.putBoolean("alert",status);
        editor.commit();
    }
}
