/*
 * Keeps the draft message and the send state for one ticket chat screen. fillMessage stores the
 * trimmed text and sets isValid. sendMessage then posts that text to pushMessage at once and calls
 * addTicketChat for the stored ticket ID. The server's result, or a made-up network error, goes to
 * sendResult. setSelectedTicketID must come before sendMessage, and deinit disposes only the
 * latest send.
 */
package com.sylero.app.support.chats

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.model.APIError
import com.sylero.app.services.model.AddTicketChatResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class ChatsActivityViewModel(private val servicesManager: ServicesManager) : ViewModel() {

    /**
     * Each send overwrites this, so only the latest subscription is kept.
     */
    private var sendMessageDisposable: Disposable? = null

    // Message text
    private val _message = MutableLiveData<String>()
    private val message: LiveData<String> = _message

    private val _isValid = MutableLiveData<Boolean>()
    val isValid: LiveData<Boolean> = _isValid

    private val _pushMessage = MutableLiveData<String>()
    val pushMessage = _pushMessage

    private val _sendResult = MutableLiveData<AddTicketChatResult>()
    val sendResult: LiveData<AddTicketChatResult> = _sendResult

    private var selectedTicketID: String = ""

    init {
        // postValue delivers the first false later on the main thread, not right away.
        _isValid.postValue(false)
    }

    fun fillMessage(text: String) {

        // Setting .value directly means fillMessage must be called on the main thread.
        _message.value = text.trim()

        // Text of only whitespace, e.g. "   ", trims to empty and counts as invalid.
        if (text.trim().isNotEmpty()) {
            _isValid.postValue(true)
        }
        else {
            _isValid.postValue(false)
        }
    }

    fun sendMessage() {

        // Nothing is sent when fillMessage was never called, since the message is still null.
        message.value?.let {

            _pushMessage.postValue(it)
            sendMessageDisposable = servicesManager.addTicketChat(selectedTicketID, it).observeOn(Schedulers.computation())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    _sendResult.postValue(result)
                },
                {
                    // Any failure becomes an APIError with errType "UNKNOWN_ERROR"; because that
                    // is non-empty, the activity shows its message as a toast.
                    _sendResult.postValue(AddTicketChatResult(APIError(Application.get().getString(R.string.network_error), "UNKNOWN_ERROR", 0)))
                })

        }

    }


    fun setSelectedTicketID(id: String) {
        this.selectedTicketID = id
    }

    fun deinit() {
        sendMessageDisposable?.dispose()
    }

}
