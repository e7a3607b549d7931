/*
 * Plugs the cool-innovation selection fragment into the parent tab screen, and relays picked-user
 * changes to it. Each change reaches only the fragment currently hosted in main_content.
 */
package com.belroVo.coolInnovation;

import androidx.fragment.app.Fragment;

import com.belroVo.R;
import com.belroVo.activity.ForwardWithTabsActivity;
import com.belroVo.entity.CompanyUser;
import com.belroVo.entity.CoolCommunicator;

import java.util.ArrayList;

/**
 * Forward of a cool innovation: the cool company tabs pick up to five users, then CoolComposeActivity
 * (from=3) forwards the idea stored in preferences.
 */
public class ForwardCoolWithTabsActivity extends ForwardWithTabsActivity implements CoolCommunicator {

    @Override
    public Fragment fragment(int from, String data) {
        return CoolInnovationSelectionFragment.newInstance(from, data);
    }

    /**
     * A tab changed the picked users: both tabs get a copy, as HomeNewActivity does.
     */
    @Override
    public <T> void passDataForCoolInnovation(int value, int originalIdeaId, T users, T same) {
        // When some other fragment fills main_content, the update is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The cast is unchecked, so users must really be an ArrayList of CompanyUser. The new
        // ArrayList is a shallow copy: the fragment gets its own list, but shares the CompanyUser
        // objects. The value, originalIdeaId and same arguments are not used.
        if (fragment instanceof CoolInnovationSelectionFragment) {
            ((CoolInnovationSelectionFragment) fragment).setData(new ArrayList<>((ArrayList<CompanyUser>) users));
        }
    }
}
