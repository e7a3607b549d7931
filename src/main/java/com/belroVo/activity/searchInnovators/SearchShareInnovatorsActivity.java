package com.belroVo.activity.searchInnovators;

import com.belroVo.activity.ForwardWithTabsActivity;

/**
 * Shares the company, product or problem in "Data" (SearchInnovatorsModel JSON with its *_shared flags)
 * with users in the network: the same recipient tabs as a forward, without "from", so ComposeActivity
 * sends a new idea carrying the share as ShareData.
 */
public class SearchShareInnovatorsActivity extends ForwardWithTabsActivity {
}
