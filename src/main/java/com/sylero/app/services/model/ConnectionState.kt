/*
 * Lists five connection states, from connected and loading to error and disconnecting.
 */
package com.sylero.app.services.model

enum class ConnectionState {
    CONNECTED, ERROR, NOT_CONNECTED, LOADING, DISCONNECTING
}
