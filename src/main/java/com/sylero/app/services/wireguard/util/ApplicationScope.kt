package com.sylero.app.services.wireguard.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Lives as long as the app: work started here outlives the screen that started it. It runs on the
 * main thread, and one failed job does not cancel the others.
 */
val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
