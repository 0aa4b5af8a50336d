package com.sylero.app.support.chats

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylero.app.services.manager.ServicesManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class ChatsActivityViewModel(private val servicesManager: ServicesManager) : ViewModel() {

    private var disposable1: Disposable? = null

    // Message text
    private val _message = MutableLiveData<String>()
    private val message: LiveData<String> = _message

    private val _isValid = MutableLiveData<Boolean>()
    val isValid: LiveData<Boolean> = _isValid

    private val _pushMessage = MutableLiveData<String>()
    val pushMessage = _pushMessage

    private var selectedTicketID: String = ""

    init {
        _isValid.postValue(false)
    }

    fun fillMessage(text: String) {

        _message.value = text.trim()

        if (text.trim().isNotEmpty()) {
            _isValid.postValue(true)
        }
        else {
            _isValid.postValue(false)
        }
    }

    fun sendMessage() {

        message.value?.let {

            _pushMessage.postValue(it)
            servicesManager.addTicketChat(selectedTicketID, it).observeOn(Schedulers.computation())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({

                },
                {

                })

        }

    }


    fun setSelectedTicketID(id: String) {
        this.selectedTicketID = id
    }

    fun deinit() {
        disposable1?.dispose()
    }

}
