/*
 * Dialog that asks the user to pick one of up to three share actions and reports the choice to the
 * host. newInstance stores two flags in the arguments, and these decide whether the two submit
 * options are shown. onAttach casts the host context to ChooseShareListener, so the host must
 * implement it. The radio buttons uncheck one another by hand. Confirm dismisses the dialog and
 * calls the listener method for the checked option, or shows a toast when none is checked. Cancel
 * dismisses the dialog and calls onClickCancel.
 */
package com.belroVo.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.belroVo.R
import com.belroVo.entity.ChooseShareListener

class ChooseShareFragment : DialogFragment() {

    private var chooseShareListener: ChooseShareListener? = null

    companion object {
        /**
         * The flags go into the arguments bundle so that they survive the fragment being
         * recreated. onViewCreated reads them back with requireArguments.
         */
        fun newInstance(submitIdea: Boolean, submitCoolIdea: Boolean): ChooseShareFragment {
            val args = Bundle()
            args.putBoolean("submitIdea", submitIdea)
            args.putBoolean("submitCoolIdea", submitCoolIdea)

            val fragment = ChooseShareFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement ChooseShareListener.
        chooseShareListener = context as ChooseShareListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.share_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val meetingButton: RadioButton = view.findViewById(R.id.shareMeetingRadioButton)
        val submitButton: RadioButton = view.findViewById(R.id.shareSubmitRadioButton)
        val submitCoolButton: RadioButton = view.findViewById(R.id.shareSubmitCoolRadioButton)
        val cancelText: AppCompatTextView = view.findViewById(R.id.tvCancel)
        val confirmText: AppCompatTextView = view.findViewById(R.id.tvConfirm)

        // A false flag sets the option to GONE, so it can't be checked and takes no space. The
        // meeting option is always visible.
        submitButton.visibility = if (requireArguments().getBoolean("submitIdea")) View.VISIBLE else View.GONE
        submitCoolButton.visibility = if (requireArguments().getBoolean("submitCoolIdea")) View.VISIBLE else View.GONE

        cancelText.setOnClickListener {
            dismiss()
            chooseShareListener!!.onClickCancel()
        }
        confirmText.setOnClickListener {
            // The selection is checked before dismiss, so the dialog stays open and shows the
            // toast when nothing is picked.
            if (meetingButton.isChecked || submitButton.isChecked || submitCoolButton.isChecked) {
                dismiss()
                if (meetingButton.isChecked) {
                    chooseShareListener!!.onClickMeeting()
                } else if (submitButton.isChecked) {
                    chooseShareListener!!.onClickSubmit()
                } else if (submitCoolButton.isChecked) {
                    chooseShareListener!!.onClickSubmitCool()
                }
            } else {
                Toast.makeText(requireActivity(), "Select at least one option", Toast.LENGTH_SHORT).show()
            }
        }
        // Each listener unchecks the other two when its own button turns on, which keeps at most
        // one option checked. Unchecking fires those buttons' listeners with isChecked false, so
        // the updates stop there.
        meetingButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                submitButton.isChecked = false
                submitCoolButton.isChecked = false
            }
        }
        submitButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                meetingButton.isChecked = false
                submitCoolButton.isChecked = false
            }
        }
        submitCoolButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                submitButton.isChecked = false
                meetingButton.isChecked = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
