/*
 * Wraps only an APIError, which defaults to a new APIError() for each instance.
 */
package com.sylero.app.services.model

data class ResendVerifyEmailResponse(
    val error: APIError = APIError()
)
