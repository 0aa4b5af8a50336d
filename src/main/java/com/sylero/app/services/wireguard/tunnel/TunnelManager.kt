package com.sylero.app.services.wireguard.tunnel

import android.content.Context

import com.sylero.app.Application
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the app's tunnels. Each tunnel's config is a file "<name>.conf" in the app's files folder,
 * so tunnels outlive a restart; states are driven through Application.getBackend(), and after
 * each change the names of the running tunnels are saved for restoreState to bring back up.
 */
class TunnelManager(private val context: Context) {
    private var tunnels: MutableList<ObservableTunnel>? = null
    private val preferences = context.getSharedPreferences("tunnels", Context.MODE_PRIVATE)

    /**
     * Loaded once from the stored configs, each with the state the backend reports.
     */
    suspend fun getTunnels(): List<ObservableTunnel> {
        tunnels?.let { return it }
        val backend = Application.getBackend()
        val loaded = withContext(Dispatchers.IO) {
            val running = backend.runningTunnelNames
            (context.filesDir.listFiles { file -> file.name.endsWith(CONFIG_SUFFIX) } ?: arrayOf())
                .map { file ->
                    val name = file.name.removeSuffix(CONFIG_SUFFIX)
                    val config = file.inputStream().use { Config.parse(it) }
                    val state = if (name in running) Tunnel.State.UP else Tunnel.State.DOWN
                    ObservableTunnel(this@TunnelManager, name, config, state)
                }.toMutableList()
        }
        return tunnels ?: loaded.also { tunnels = it }
    }

    suspend fun create(name: String, config: Config?): ObservableTunnel {
        if (Tunnel.isNameInvalid(name))
            throw IllegalArgumentException("Invalid tunnel name: $name")
        if (config == null)
            throw IllegalArgumentException("Tunnel $name has no config")
        getTunnels()
        val list = tunnels!!
        if (list.any { it.name == name })
            throw IllegalArgumentException("Tunnel $name already exists")
        withContext(Dispatchers.IO) { configFile(name).writeText(config.toWgQuickString()) }
        return ObservableTunnel(this, name, config, Tunnel.State.DOWN).also { list.add(it) }
    }

    internal suspend fun delete(tunnel: ObservableTunnel) {
        if (tunnel.state == Tunnel.State.UP)
            setTunnelState(tunnel, Tunnel.State.DOWN)
        withContext(Dispatchers.IO) { configFile(tunnel.name).delete() }
        tunnels?.remove(tunnel)
    }

    internal suspend fun setTunnelState(tunnel: ObservableTunnel, state: Tunnel.State): Tunnel.State {
        val backend = Application.getBackend()
        val newState = withContext(Dispatchers.IO) { backend.setState(tunnel, state, tunnel.config) }
        tunnel.onStateChanged(newState)
        if (newState == Tunnel.State.UP)
            tunnel.onStatisticsChanged(withContext(Dispatchers.IO) { backend.getStatistics(tunnel) })
        saveState()
        return newState
    }

    /**
     * Saves the names of the tunnels that are up.
     */
    suspend fun saveState() {
        val running = getTunnels().filter { it.state == Tunnel.State.UP }.map { it.name }.toSet()
        preferences.edit().putStringSet(RUNNING_TUNNELS, running).apply()
    }

    /**
     * Brings the saved tunnels back up. Without force nothing is restored while a tunnel is
     * already up.
     */
    suspend fun restoreState(force: Boolean) {
        val saved = preferences.getStringSet(RUNNING_TUNNELS, null) ?: return
        val tunnels = getTunnels()
        if (!force && tunnels.any { it.state == Tunnel.State.UP })
            return
        tunnels.filter { it.name in saved && it.state != Tunnel.State.UP }
            .forEach { setTunnelState(it, Tunnel.State.UP) }
    }

    private fun configFile(name: String) = File(context.filesDir, name + CONFIG_SUFFIX)

    companion object {
        private const val CONFIG_SUFFIX = ".conf"
        private const val RUNNING_TUNNELS = "RUNNING_TUNNELS"
    }
}
