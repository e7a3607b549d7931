/*
 * Shows a page built from the fragment_browse layout and keeps a reference to its host when that
 * host implements ProjectsCommunicator; its other lifecycle overrides only call through to
 * Fragment.
 */
package com.belroVo.projects.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belroVo.R
import com.belroVo.projects.listners.ProjectsCommunicator

class AccountFragment : Fragment() {
    /**
     * The field stays unset when the host does not implement ProjectsCommunicator, and reading it
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var communicator: ProjectsCommunicator

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ProjectsCommunicator) {
            communicator = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_browse, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
