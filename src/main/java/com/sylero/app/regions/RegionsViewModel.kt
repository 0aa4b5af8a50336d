/*
 * Loads regions and sets the default region through ServicesManager, and publishes load results as
 * LiveData for the activity. getAllRegions turns a failure into a result that carries the network
 * error text and an empty list, so observers still hear about failed loads. toggleRegion marks the
 * chosen region selected in the adapter's list only after the update succeeds, then redraws the
 * adapter. deinit disposes both subscriptions when the owner is destroyed.
 */
package com.sylero.app.regions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.model.DefaultRegion
import com.sylero.app.services.model.GetAllRegionsResult
import com.sylero.app.services.model.UIRegion
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class RegionsViewModel(private val servicesManager: ServicesManager): ViewModel() {
    private val _getAllRegionsResult = MutableLiveData<GetAllRegionsResult>()
    val getAllRegionsResult : LiveData<GetAllRegionsResult> = _getAllRegionsResult

    /**
     * This is kept so a newer load can cancel an older one and so deinit can stop it.
     */
    private var getAllRegionsDisposable: Disposable? = null
    private var updateDefaultRegionDisposable: Disposable? = null

    fun getAllRegions() {
        // Results arrive on a computation thread, hence postValue rather than setting the value
        // directly. A load still pending from an earlier call is dropped first.
        getAllRegionsDisposable?.dispose()
        getAllRegionsDisposable = servicesManager.getAllRegions(false)
            .observeOn(Schedulers.computation())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { getAllRegionsResult ->
                    _getAllRegionsResult.postValue(getAllRegionsResult)
                },
                {
                    // Because this error text is non-empty, the activity leaves its current rows
                    // untouched and ignores the empty list.
                    _getAllRegionsResult.postValue(
                        GetAllRegionsResult(
                            Application.get().getString(R.string.network_error),
                            listOf()
                        )
                    )
                }
            )
    }

    fun toggleRegion(items: List<UIRegion>, item: UIRegion, adapter: RecyclerView.Adapter<RegionsAdapter.ViewHolder>) {
        // Selection changes only after the service answers, so a tapped row looks unchanged until
        // then.
        updateDefaultRegionDisposable = servicesManager.updateDefaultRegion(DefaultRegion(
            item.regionName,
            item.subRegionName,
            item.subRegionName
        ))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { _ ->
                items.forEach {
                    // Both names must match. For example, tapping (A, X) selects (A, X) and clears
                    // (A, Y) and (B, X). Any duplicate (A, X) rows would all end up selected.
                    it.isSelected = (it.regionName == item.regionName) &&
                            (it.subRegionName == item.subRegionName)
                }

                // The flags are written on the main thread, where the adapter reads them, and the
                // adapter is notified there at once.
                adapter.notifyDataSetChanged()
            }
    }

    /**
     * Either field is still null if its request never started, and the ?. call then does nothing.
     */
    fun deinit() {
        getAllRegionsDisposable?.dispose()
        updateDefaultRegionDisposable?.dispose()
    }
}
