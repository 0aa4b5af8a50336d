/*
 * Carries only an error, which defaults to a default-constructed APIError.
 */
package com.sylero.app.services.model

data class CreateTicketResult(val error: APIError = APIError())
