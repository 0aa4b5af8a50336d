/*
 * Holds the form state for a new support ticket and submits it. Each edit handler stores its
 * field, marks that field valid when non-empty, then recomputes overall validity from both stored
 * fields. createNewTicket sends the stored text and title through the services manager and posts
 * either the returned result or an error result to observers.
 */
package com.sylero.app.support.createticket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.model.APIError
import com.sylero.app.services.model.CreateTicketResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class NewTicketViewModel(
    private val servicesManager: ServicesManager
): ViewModel() {

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _textArea = MutableLiveData<String>()
    val textArea: LiveData<String> = _textArea

    private val _isValid = MutableLiveData<Boolean>()
    val isValid: LiveData<Boolean> = _isValid

    private val _isTitleValid = MutableLiveData<Boolean>()
    val isTitleValid: LiveData<Boolean> = _isTitleValid

    private val _isTextAreaValid = MutableLiveData<Boolean>()
    val isTextAreaValid: LiveData<Boolean> = _isTextAreaValid

    private val _result = MutableLiveData<CreateTicketResult>()
    val result: LiveData<CreateTicketResult> = _result

    fun onTextAreaChange(textArea: String) {
        this._textArea.value = textArea
        this._isTextAreaValid.value = textArea.isNotEmpty()

        // The other field may not have been set yet, so it is checked too; for example, text
        // "Help" with no title entered gives false.
        this._isValid.value =
            this._textArea.value != null
                    && this._title.value != null
                    && this._textArea.value!!.isNotEmpty()
                    && this._title.value!!.isNotEmpty()
    }

    fun onTitleChange(text: String) {
        this._title.value = text
        this._isTitleValid.value = text.isNotEmpty()

        this._isValid.value =
            this._textArea.value != null
                    && this._title.value != null
                    && this._textArea.value!!.isNotEmpty()
                    && this._title.value!!.isNotEmpty()
    }

    /**
     * Both fields must have been set through the change handlers before this is called, or the
     * non-null assertions throw.
     */
    fun createNewTicket() {
        servicesManager.createTicket(this.textArea.value!!, this.title.value!!)
            .observeOn(Schedulers.computation())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                this._result.postValue(result)
            }) {
                // Any failure is turned into a result carrying a network-error message, so
                // observers get a result either way.
                this._result.postValue(CreateTicketResult(APIError(Application.get().getString(R.string.network_error), "UNKNOWN_ERROR", 0)))
            }
    }
}
