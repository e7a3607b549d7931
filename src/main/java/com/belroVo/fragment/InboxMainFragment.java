/*
 * Chooses a list or a card child for the flag once in onCreate, and embeds that child once the
 * view exists. It forwards loaded pages to whichever child it chose. It builds the options menu
 * and routes its items to the host, which must implement both Communicator and
 * HomeMenuCommunicator.
 */
package com.belroVo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belroVo.R;
import com.belroVo.activity.FavouritesActivity;
import com.belroVo.entity.Communicator;
import com.belroVo.entity.HomeMenuCommunicator;
import com.belroVo.entity.HomeMenuTypes;
import com.belroVo.entity.Inbox;
import com.belroVo.entity.InboxTypes;

import java.util.ArrayList;

/**
 * Received ideas, as a list or as swipe cards by the flag (InboxTypes.LIST or CARD). The host loads
 * the pages and hands them over through setListData.
 */
public class InboxMainFragment extends Fragment {
    /**
     * Set in onCreate, so setListData and the menu callbacks must not run before onCreate.
     */
    public Fragment child;

    /**
     * The flag is an InboxTypes ordinal and is kept in the arguments so that it survives
     * recreation.
     */
    public static Fragment newInstance(int flag) {
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        InboxMainFragment fragment = new InboxMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never called.
        setHasOptionsMenu(true);
        int flag = requireArguments().getInt("flag");
        // InboxTypes.CARD.ordinal() selects the card fragment. Any other value, LIST included,
        // selects the list fragment, and the child receives the same flag.
        child = flag == InboxTypes.CARD.ordinal() ? InboxSwipeCardFragment.newInstance(flag) : InboxSwipeListFragment.newInstance(flag);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waits for onViewCreated because inbox_container exists only after inflation. replace
        // keeps a single child in the container.
        getChildFragmentManager().beginTransaction().replace(R.id.inbox_container, child).commit();
    }

    /**
     * The list shows every page loaded so far; the cards show only the page just loaded, and an
     * empty page ends their paging.
     */
    public void setListData(int flag, ArrayList<Inbox> inboxlist, int offset, boolean isAdmin, boolean isEmpty, ArrayList<Inbox> inboxApiList) {
        // The list child gets the accumulated inboxlist. The card child gets inboxApiList in both
        // list positions, so it only ever sees the newest page.
        if (child instanceof InboxSwipeListFragment) {
            ((InboxSwipeListFragment) child).setData(inboxlist, offset, isAdmin, isEmpty, inboxApiList);
        } else {
            ((InboxSwipeCardFragment) child).setData(inboxApiList, offset, isAdmin, isEmpty, inboxApiList);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The card fragment inflates options_refresh itself and starts the "swipe_inbox" tour on it.
        if (child instanceof InboxSwipeCardFragment) {
            // Only the card child inflates the menu here. The list child adds no items of its own.
            child.onCreateOptionsMenu(menu, inflater);
        } else {
            inflater.inflate(R.menu.options_refresh, menu);
        }
        // These items belong to the favourites screen, which shares the menu file.
        for (int id : new int[]{R.id.trash, R.id.action_create_idea, R.id.favorite_save_settings}) {
            // Removal runs after either branch, so these items are stripped whichever child
            // inflated the menu.
            menu.removeItem(id);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // A reload asks the host with 0, and a submitted idea opens the SUBMIT_IDEA screen through
        // the host.
        if (item.getItemId() == R.id.menu_reload_options) {
            ((Communicator) requireActivity()).onReload(0);
        } else if (item.getItemId() == R.id.submit_idea) {
            ((HomeMenuCommunicator) requireActivity()).displayViewTypes(HomeMenuTypes.SUBMIT_IDEA);
        } else if (item.getItemId() == R.id.menu_top_bar) {
            // Opens favourites with a fade in place of the default transition.
            startActivity(new Intent(getActivity(), FavouritesActivity.class));
            requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            // Items not handled here go to the default handling. Returning true for the handled
            // ones stops further dispatch.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
