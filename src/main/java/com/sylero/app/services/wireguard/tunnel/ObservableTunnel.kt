package com.sylero.app.services.wireguard.tunnel

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.sylero.app.BR
import com.wireguard.android.backend.Statistics
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config

/**
 * A tunnel of the TunnelManager whose name, state, config and statistics can be bound. State
 * changes go through the manager, which drives the backend.
 */
class ObservableTunnel internal constructor(
    private val manager: TunnelManager,
    private val name: String,
    @get:Bindable val config: Config?,
    state: Tunnel.State
) : BaseObservable(), Tunnel {

    @Bindable
    override fun getName() = name

    @get:Bindable
    var state = state
        private set

    /**
     * Null while the tunnel is not up.
     */
    @get:Bindable
    var statistics: Statistics? = null
        private set

    override fun onStateChange(newState: Tunnel.State) {
        onStateChanged(newState)
    }

    internal fun onStateChanged(state: Tunnel.State): Tunnel.State {
        if (state != Tunnel.State.UP) onStatisticsChanged(null)
        this.state = state
        notifyPropertyChanged(BR.state)
        return state
    }

    internal fun onStatisticsChanged(statistics: Statistics?) {
        this.statistics = statistics
        notifyPropertyChanged(BR.statistics)
    }

    /**
     * Returns the state the backend reached; TOGGLE flips the current one.
     */
    suspend fun setStateAsync(state: Tunnel.State): Tunnel.State =
        if (state != this.state) manager.setTunnelState(this, state) else this.state

    suspend fun deleteAsync() = manager.delete(this)
}
