/*
 * Holds the support screen's ticket data: the loading state, the latest tickets result and the
 * selected ticket. getTickets sets LOADING synchronously. It then posts DONE along with either the
 * fetched result or an empty result that carries a network error, so observers receive a result on
 * both success and failure. setSelectedTicket records the selection and fires a request to mark
 * that ticket's unread messages read.
 */
package com.sylero.app.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.model.APIError
import com.sylero.app.services.model.APIFetchState
import com.sylero.app.services.model.ChatsState
import com.sylero.app.services.model.TicketsResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class SupportViewModel(private val servicesManager: ServicesManager) : ViewModel() {

    private var markReadDisposable: Disposable? = null

    private val _getTicketsState = MutableLiveData<APIFetchState>()
    val getTicketsState: LiveData<APIFetchState> = _getTicketsState

    private val _getAllTicketsResult = MutableLiveData<TicketsResult>()
    /**
     * Exposed as MutableLiveData, so code holding this property can also write to it.
     */
    val getAllTicketsResult: MutableLiveData<TicketsResult> = _getAllTicketsResult

    private val _selectedTicket = MutableLiveData<ChatsState>()
    val selectedTicket: MutableLiveData<ChatsState> = _selectedTicket

    fun setSelectedTicket(chatsState: ChatsState?, unreadCount: Int) {

        // A null ticket clears the selection, so a recreated screen is not handed the old one
        // again, and no mark-read request is sent.
        if (chatsState == null) {
            _selectedTicket.value = null
            return
        }

        _selectedTicket.value = chatsState

        // The result and any error from marking messages read are ignored. Each call replaces
        // markReadDisposable.
        markReadDisposable = servicesManager.markUnreadMessagesRead(
            chatsState.ticketID, unreadCount
        ).observeOn(Schedulers.computation()).subscribeOn(AndroidSchedulers.mainThread()).subscribe({

        }, {

        })
    }

    fun getTickets() {

        // Must run on the main thread because setValue is used; the later updates use postValue
        // because they arrive on a computation thread.
        _getTicketsState.value = APIFetchState.LOADING

        servicesManager.getAllTickets().observeOn(Schedulers.computation()).subscribeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({
            _getTicketsState.postValue(APIFetchState.DONE)
            _getAllTicketsResult.postValue(it)

        }) {
            _getTicketsState.postValue(APIFetchState.DONE)
            // On failure, both lists are empty and the error carries the localized network_error
            // message with the code NETWORK_ERROR.
            _getAllTicketsResult.postValue(
                TicketsResult(listOf(), listOf(),
                    APIError(
                        Application.get().getString(R.string.network_error),
                        "NETWORK_ERROR",
                        0L
                    )
                )
            )
        }
    }

}
