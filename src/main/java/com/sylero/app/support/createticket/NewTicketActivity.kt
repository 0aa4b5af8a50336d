/*
 * Collects a support ticket's title and body, validates them through NewTicketViewModel and
 * submits them. Trimmed text flows into the view model, which publishes per-field validity,
 * overall validity and a submission result as LiveData. The observers here turn those into field
 * errors, submit-button styling and toasts. sendTicket locks the inputs and starts the button
 * spinner before asking the view model to create the ticket. The result observer then either
 * restores the form on error or clears it and closes the screen on success.
 */
package com.sylero.app.support.createticket

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import com.sylero.app.R
import com.sylero.app.afterTextChanged
import com.sylero.app.hideSoftKeyboard
import es.dmoral.toasty.Toasty

class NewTicketActivity : AppCompatActivity() {

    private lateinit var newTicketViewModel: NewTicketViewModel
    private lateinit var titleEditText:EditText
    private lateinit var textAreaEditText:EditText
    private lateinit var submitButton: CircularProgressButton
    private lateinit var titleTextInputLayout: TextInputLayout
    private lateinit var textAreaInputLayout:TextInputLayout
    /**
     * Mirrors the last value published by newTicketViewModel.isValid so the keyboard action can
     * check it; it starts false, so Enter refuses to send until the view model reports valid
     * input.
     */
    private var isValid:Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_ticket)
        newTicketViewModel = ViewModelProvider(this,NewTicketViewModelFactory()).get(NewTicketViewModel::class.java)

        titleEditText = findViewById(R.id.newTicketTitleEditText)
        textAreaEditText = findViewById(R.id.newTicketEditTextArea)
        submitButton = findViewById(R.id.newTicketSubmitButton)
        titleTextInputLayout = findViewById(R.id.newTicketTitleTextInputLayout)
        textAreaInputLayout = findViewById(R.id.newTicketTextAreaInputLayout)

        val newTicketBackButton = findViewById<ImageButton>(R.id.newTicketBackButton)
        newTicketBackButton.setOnClickListener {
            finish()
        }


        // The button starts grey and disabled, matching the false default of isValid, until the
        // isValid observer says otherwise.
        submitButton.setDrawableBackground(ContextCompat.getDrawable(this,R.drawable.rounded_corner_disabled)!!)
        submitButton.setTextColor(resources.getColor(R.color.secondary_grey))
        submitButton.isEnabled = false
        enableInputs(true)

        // A false value shows the required message under the title; true clears it.
        newTicketViewModel.isTitleValid.observe(this){
            if(it){
                titleTextInputLayout.error = null
            }else{
                titleTextInputLayout.error = resources.getString(R.string.title_required)
            }
        }

        newTicketViewModel.isTextAreaValid.observe(this){
            if(it){
                textAreaInputLayout.error = null
            }else{
                textAreaInputLayout.error = resources.getString(R.string.text_area_required)
            }
        }

        newTicketViewModel.isValid.observe(this){
            isValid = it
            if(it){
                // Inside this branch it is true, so this enables the button.
                submitButton.isEnabled = it
                submitButton.setTextColor(resources.getColor(R.color.primary_black))
                submitButton.setDrawableBackground(ContextCompat.getDrawable(this,
                    R.drawable.rounded_corner)!!)
            }else{
                submitButton.setDrawableBackground(ContextCompat.getDrawable(this,
                    R.drawable.rounded_corner_disabled)!!)
                submitButton.setTextColor(resources.getColor(R.color.secondary_grey))
                submitButton.isEnabled = false
            }
        }

        // Text is trimmed before it reaches the view model, so leading and trailing spaces never
        // count toward the title.
        titleEditText.afterTextChanged {
            newTicketViewModel.onTitleChange(it.trim())
        }

        textAreaEditText.afterTextChanged {
            newTicketViewModel.onTextAreaChange(it.trim())
        }

        textAreaEditText.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                if(isValid) {
                   sendTicket()
                }else{
                    Toasty.error(this,
                        getString(R.string.empty_inputs_error),
                        Toast.LENGTH_SHORT).show()
                }
                return@setOnEditorActionListener true
            }
            false
        }

        newTicketViewModel.result.observe(this){
            //revert
            if(it.error.msg.isNotEmpty()){
                   Toasty.error(this, it.error.msg, Toast.LENGTH_SHORT).show()

                   submitButton.revertAnimation()
                    submitButton.setTextColor(resources.getColor(R.color.primary_black))
                    submitButton.setDrawableBackground(ContextCompat.getDrawable(this,
                    R.drawable.rounded_corner)!!)
                enableInputs(true)
                submitButton.isEnabled = true
            }else{
                // On success the form is cleared and reset to its disabled look before finish
                // closes the screen.
                Toasty.success(this, resources.getString(R.string.support_text_success),Toast.LENGTH_SHORT).show()

                textAreaEditText.text?.clear()
                titleEditText.text?.clear()
                enableInputs(true)
                submitButton.revertAnimation()
                submitButton.setDrawableBackground(ContextCompat.getDrawable(this,
                    R.drawable.rounded_corner_disabled)!!)
                submitButton.setTextColor(resources.getColor(R.color.secondary_grey))
                submitButton.isEnabled = false
                finish()
            }
        }

        submitButton.setOnClickListener {
          sendTicket()
        }

        // The scroll view is the root of the tree that gets the keyboard-hiding touch listeners.
        val scrollView = findViewById<View>(R.id.newTicketSCrollView)
        setupUIKeyboardListener(scrollView)
    }

    private fun sendTicket(){
        // Inputs and the button are disabled before the request so another tap cannot start a
        // second submission while this one is pending.
        enableInputs(false)
        submitButton.isEnabled = false
        submitButton.startAnimation()
        hideSoftKeyboard(this)
        newTicketViewModel.createNewTicket()
    }

    /**
     * Only the two text fields are toggled; callers set the button's enabled state separately.
     */
    fun enableInputs(isEnable:Boolean){
        titleEditText.isEnabled = isEnable
        textAreaEditText.isEnabled = isEnable
    }

    /**
     * This walks the whole view tree from the scroll view down, so touching any view but the text
     * fields hides the keyboard.
     */
    private fun setupUIKeyboardListener(view: View) {

        // Text fields and their layouts get no listener, so touching them does not hide the
        // keyboard. Returning false leaves the touch to each view's own handling.
        if (view !is EditText && view !is TextInputLayout) {
            view.setOnTouchListener { _, _ ->
                hideSoftKeyboard(this)
                false
            }
        }

        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            // Each child is visited recursively, so every descendant of the scroll view is
            // covered.
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupUIKeyboardListener(innerView)
            }
        }
    }


}
