/*
 * Lists three fetch states, ERROR, DONE and LOADING, declared in that order.
 */
package com.sylero.app.services.model

enum class APIFetchState{
    ERROR,
    DONE,
    LOADING,
}
